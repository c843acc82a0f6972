package dvlp.ms.quizx_sm2;

import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

/**
 * One subject: its rounds, banks and practical files in three tabs. The tab fragments read the
 * "seq" and "name" extras of this activity.
 */
public class S3 extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_s3);
        Toolbar toolbar = findViewById(R.id.toolbar_custom);
        setSupportActionBar(toolbar);
        TextView title = findViewById(R.id.name_app);
        title.setText(getIntent().getStringExtra("name"));
        title.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/dsa.ttf"));
        ViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(new Tabs(this, getSupportFragmentManager()));
        TabLayout tabs = findViewById(R.id.tabs);
        tabs.setupWithViewPager(viewPager);
    }
}
