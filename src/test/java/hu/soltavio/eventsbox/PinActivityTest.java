package hu.soltavio.eventsbox;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import hu.soltavio.eventsbox.util.ApiUtil;
import hu.soltavio.eventsbox.util.ErsteSettings;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowApplication;

public class PinActivityTest extends AppTestBase {

    @Test
    public void rightPinSavesHashAndOpensMain() throws Exception {
        final PinActivity activity = Robolectric.buildActivity(PinActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_pin)).setText("1234");
        activity.findViewById(R.id.btn_login).performClick();
        waitFor(() -> shadowOf(activity).getNextStartedActivity() != null || activity.isFinishing());
        assertEquals(ApiUtil.toSha1("1234".getBytes()), ErsteSettings.getInstance(activity).getPassword());
    }
}
