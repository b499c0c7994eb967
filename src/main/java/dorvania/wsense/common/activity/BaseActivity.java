package dorvania.wsense.common.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import dorvania.wsense.common.ui.PageTitleResolver;
import dorvania.wsense.common.ui.PageType;
import dorvania.wsense.common.data.AppHolder;

/**
 * Encapsulate basic setup of an activity.
 * 
 */
public abstract class BaseActivity extends Activity {
	
	/**
	 * Initialize activity.
	 */
	protected abstract void initContent();

    /**
     * Show message.
     * 
     * @param msgId message resource id
     */
    public final void showMessage(final int msgId) {
        
        // The handler was created on the UI thread in onCreate, so this may be called from worker
        // threads and the toast still runs on the UI thread.
        handler.post(new ToastRunnable(this, msgId));
    }
	
	/**
	 * Sets the content view for the given page type.
	 * 
	 * @param pageType Page type.
	 */
	protected final void setScreen(PageType pageType) {
	    
	    PageTitleResolver pageTitleResolver = PageTitleResolver.getInstance();
		
		setContentView(pageTitleResolver.getTitleResId(pageType));
	}
	
	/** Handler. */
	private Handler handler;
	
	/**
	 * Posts the alert runnable to the UI thread.
	 */
	protected final void postAlert() {

	    handler.post(new AlertRunnable(this));
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

	    super.onCreate(savedInstanceState);
	    
		// Order matters: the handler must exist before initContent and any later showMessage or
		// postAlert call.
		AppHolder.initContext(this);
		
		handler = new Handler();
		
		// initContent sets the content view, so subclasses can call findViewById as soon as
		// super.onCreate returns.
		initContent();
	}
}
