/*
 * Copies one file into another with FileChannel.transferTo and returns whether the copy succeeded.
 * The finally block always closes the channels first and the streams second. Each close checks for
 * null and catches its own exception, so one failure does not skip the others.
 */
package dorvania.wsense.common.data;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;

public final class FileUtil {
	
	/**
	 * Overwrites dst. Errors are printed and give false, so the caller can tell whether the copy
	 * succeeded.
	 */
	public static boolean copyFile(File src, File dst) {
		FileInputStream inStream = null;
		FileOutputStream outStream = null;
		FileChannel inChannel = null;
		FileChannel outChannel = null;
		
		try {
		    inStream = new FileInputStream(src);
		    outStream = new FileOutputStream(dst);
		    inChannel = inStream.getChannel();
		    outChannel = outStream.getChannel();
		    inChannel.transferTo(0, inChannel.size(), outChannel);
		    return true;
		} catch(Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			// close channels
			closeChannel(outChannel);
			// A stream or channel is still null if an earlier constructor threw; for example, a
			// missing src leaves all four null.
			closeChannel(inChannel);
			closeStream(outStream);
			closeStream(inStream);
		}
	}
	
	private static void closeStream(InputStream stream) {
		// The null check covers the case where opening the stream failed.
		if (stream != null)
			try {
				stream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
	}
	
	private static void closeStream(OutputStream stream) {
		if (stream != null)
			try {
				stream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
	}
	
	private static void closeChannel(FileChannel channel) {
		if (channel != null) {
			try {
				channel.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
