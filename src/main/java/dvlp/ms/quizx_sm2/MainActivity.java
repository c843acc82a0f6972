/*
 * Starts the app. While the "splash" flag in the "Admin" preferences is missing or true, it hands
 * over to splash1 and closes. Otherwise it shows the current faculty's subjects, read from that
 * faculty's "lists_" preferences, and a tap opens S3 with the subject's 1-based number and name.
 * The options menu opens favourites, builds the history from the faculty's "_his" preferences,
 * shows paid subjects or faculties in a dialog list, or moves on to splash2 or splash3. The
 * faculty code read in onCreate keys the preference files used later, so the menu works on the
 * faculty that was current when the screen was built.
 */
package dvlp.ms.quizx_sm2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Launcher. A new user goes to the splash; a registered one sees the subjects of the current
 * faculty, and the menu reaches favourites, history, paid subjects, faculties and the data.
 */
public class MainActivity extends AppCompatActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    SharedPreferences s_enter, s_lists;
    String maine_code;
    String[] names;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        s_enter = getSharedPreferences("Admin", Context.MODE_PRIVATE);
        // The default true sends a device with no saved state to the splash; the return keeps
        // onCreate from inflating the layout of an activity that is already finishing.
        if (s_enter.getBoolean("splash", true)) {
            startActivity(new Intent(this, splash1.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_main);
        // An empty code still names real preference files, such as "lists_" and "_his", which then
        // hold nothing.
        maine_code = s_enter.getString("current", "");
        Toolbar toolbar = findViewById(R.id.toolbar_custom);
        setSupportActionBar(toolbar);
        TextView title = findViewById(R.id.name_app);
        title.setText(s_enter.getString("current_name", ""));
        title.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/dsa.ttf"));
        // The main list is data item "0": subject names, their round counts, their practical counts.
        s_lists = getSharedPreferences("lists_" + maine_code, Context.MODE_PRIVATE);
        // Splitting an empty string gives one empty entry, so names always has at least one
        // element; the three arrays are read index by index as one subject per position.
        names = s_lists.getString("0/names", "").split(",");
        String[][] subjects = {names, s_lists.getString("0/dwrat", "").split(","), s_lists.getString("0/prat", "").split(",")};
        showList(findViewById(R.id.recycler_main), new Adapter_lists(this, subjects, this, this, "0,0"));
    }

    /**
     * Returns the list so that dialogList can build and fill a bare RecyclerView in one
     * expression.
     */
    private RecyclerView showList(RecyclerView list, RecyclerView.Adapter<?> adapter) {
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        return list;
    }

    private void dialogList(RecyclerView.Adapter<?> adapter) {
        new AlertDialog.Builder(this).setView(showList(new RecyclerView(this), adapter)).show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Subject n of the data file is the row at position n - 1.
        Intent intent = new Intent(this, S3.class);
        // For example, a tap on the first row (position 0) sends seq "1" together with names[0].
        intent.putExtra("seq", String.valueOf(position + 1));
        intent.putExtra("name", names[position]);
        startActivity(intent);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.fav) {
            startActivity(new Intent(this, Fav.class));
        } else if (id == R.id.his) {
            // Quiz saves each result as "A<n>": name,correct,wrong,skipped,date.
            SharedPreferences s_his = getSharedPreferences(maine_code + "_his", Context.MODE_PRIVATE);
            // The row count comes from "num"; a missing "A<i>" entry becomes a row holding one
            // empty string.
            String[][] history = new String[s_his.getInt("num", 0)][];
            for (int i = 0; i < history.length; i++)
                history[i] = s_his.getString("A" + i, "").split(",");
            dialogList(new Adapter_his(this, history));
        } else if (id == R.id.paid_subjects) {
            dialogList(new Adapter_paid(this));
        } else if (id == R.id.facs) {
            dialogList(new Adapter_multi(this, this));
        } else if (id == R.id.add_fac) {
            // commit writes synchronously, so splash2 finds the flag already set when it starts.
            s_enter.edit().putBoolean("addfacs", true).commit();
            startActivity(new Intent(this, splash2.class));
        } else if (id == R.id.activate || id == R.id.update) {
            Intent intent = new Intent(this, splash3.class);
            // Both items open splash3; "1" marks activation, and "0" is the same value that the
            // free registration passes.
            intent.putExtra("case", id == R.id.activate ? "1" : "0");
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }
}
