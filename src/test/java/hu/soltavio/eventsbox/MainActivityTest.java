package hu.soltavio.eventsbox;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;

import org.junit.Test;

public class MainActivityTest extends AppTestBase {

    @Test
    public void showsOnePagePerCard() throws Exception {
        MainActivity activity = startMain();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPagerMain);
        assertEquals(3, pager.getAdapter().getCount());
    }
}
