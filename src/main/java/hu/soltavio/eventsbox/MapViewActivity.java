package hu.soltavio.eventsbox;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import hu.soltavio.eventsbox.util.ErsteDay;
import hu.soltavio.eventsbox.util.UserInterfaceHelper;

/**
 * Shows the event map image under a toolbar with a back button.
 */
public class MapViewActivity extends AppCompatActivity {

    /**
     * Every view here is looked up by id in activity_map_view, so that layout must hold
     * toolbar_layout, iv_back and iv_map.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_view);

        LinearLayout toolbarLayout = (LinearLayout) findViewById(R.id.toolbar_layout);
        // The toolbar gradient takes both colours from the event's user interface settings.
        UserInterfaceHelper.setGradientBackground(ErsteDay.getUserInterface(this).getGradientFirstColor(),
                ErsteDay.getUserInterface(this).getGradientSecondColor(), toolbarLayout);

        ImageView backButton = (ImageView) findViewById(R.id.iv_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back only closes this screen, so the activity that started it shows again.
                finish();
            }
        });

        // The map is loaded from the image cache, so it must have been downloaded with the event.
        ImageView mapImageView = (ImageView) findViewById(R.id.iv_map);
        UserInterfaceHelper.setImage(ErsteDay.getEvent(this).getEventMap(), mapImageView);
    }
}
