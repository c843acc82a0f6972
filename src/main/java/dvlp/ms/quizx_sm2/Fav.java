/*
 * Full-screen screen for favourites, with a custom toolbar and two tabs driven by `Tabs_fav` in a
 * `ViewPager`. It also implements `subFragment.SendMessage`: a message sent by a fragment is
 * passed to the `quesFragment` in the second tab, and the pager then switches to that tab.
 */
package dvlp.ms.quizx_sm2;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

public class Fav extends AppCompatActivity implements subFragment.SendMessage{
    TabLayout tabs;
    ViewPager viewPager;
    int currentTab;
    Typeface typeface;
    ViewStub stub;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before `setContentView`, which Android requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_fav);
        // `def` runs after `setContentView`, because it looks up the toolbar stub in the inflated
        // layout.
        def();

        Tabs_fav adapter=new Tabs_fav(this,getSupportFragmentManager());
        viewPager=findViewById(R.id.view_pager_fav);
        viewPager.setAdapter(adapter);

        tabs=findViewById(R.id.tabs_fav);
        tabs.setupWithViewPager(viewPager);
    }

    public void def() {
        typeface=Typeface.createFromAsset(getAssets(),"fonts/dsa.ttf");
        stub = findViewById(R.id.toolbar_fav);
        stub.setLayoutResource(R.layout.toolbar);
        // The stub can be inflated only once, so `def` must be called only once for each activity
        // instance.
        View inflated = stub.inflate();
        Toolbar toolbar = inflated.findViewById(R.id.toolbar_custom);
        setSupportActionBar(toolbar);
        TextView title=inflated.findViewById(R.id.name_app);
        title.setText("المفضلة");
        title.setTypeface(typeface);

    }
    @Override
    public void sendData(String message) {

        FragmentManager manager = getSupportFragmentManager();
        // tag the pager adapter gives the fragment of the second tab
        quesFragment ansFragment = (quesFragment) manager.findFragmentByTag("android:switcher:"+viewPager.getId()+":1");
        // The message is passed on before the tab changes, so the second tab already holds the
        // data when it comes into view.
        ansFragment.displayReceivedData(message);
        viewPager.setCurrentItem(1);
    }
}
