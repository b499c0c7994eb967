package dorvania.wsense.common;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import dorvania.wsense.common.activity.CalendarActivity;

public class StartTest extends AppTestCase {

    @Test
    public void privacyOffOpensCalendar() throws Exception {
        PrefaceActivity preface = open(PrefaceActivity.class);
        assertEquals(CalendarActivity.class, follow(preface).getClass());
    }
}
