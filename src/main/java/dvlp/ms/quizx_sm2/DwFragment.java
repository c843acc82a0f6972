/*
 * Tab fragment that lists the first-level sections of a quiz group and opens a section's quiz when
 * it is tapped. The section names and numbers are read as comma lists from the "lists_"
 * preferences of the current code, under keys that start with the `seq` extra. They are passed to
 * `Adapter_lists`. A tap opens `Quiz` only if the section is free or its lock key is marked as
 * paid; otherwise a custom toast is shown.
 */
package dvlp.ms.quizx_sm2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class DwFragment extends Fragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    private static final String TAG = "Dw";

    private PageViewModel pageViewModel;
    String[] names1;
    String[] num1;
    SharedPreferences s_lists, s_enter;
    RecyclerView recyclerView;
    String maine_code,seq;

    public static DwFragment newInstance() {
        return new DwFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageViewModel = ViewModelProviders.of(this).get(PageViewModel.class);
        pageViewModel.setIndex(TAG);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View root = inflater.inflate(R.layout.fragment_dw, container, false);
        pageViewModel.getText().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {

            }
        });
        s_enter = getActivity().getSharedPreferences("Admin",Context.MODE_PRIVATE);
        maine_code = s_enter.getString("current","");
        seq = getActivity().getIntent().getStringExtra("seq");
        s_lists = getActivity().getSharedPreferences("lists_"+maine_code, Context.MODE_PRIVATE);
        // Splitting an empty stored string gives an array with one empty entry, so a group with
        // nothing saved still produces one row.
        names1 = s_lists.getString(seq+"/names1", "").split(",");
        num1 = s_lists.getString(seq+"/num1", "").split(",");
        // The adapter gets names, numbers and a third row holding two empty strings.
        String[][] quiz = {names1,num1,{"",""}};
        recyclerView = root.findViewById(R.id.recycler_address_dw);
        // The tag given to the adapter is `seq` followed by ",1".
        Adapter_lists adapter = new Adapter_lists(getActivity(), quiz, this,this,seq+",1");
        RecyclerView.LayoutManager layoutManage = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManage);
        recyclerView.setAdapter(adapter);
        return root;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // The section key appends the 1-based position and "(1)" to `seq`. For example, seq "3"
        // and position 0 give "3_1(1)". A missing "lock" value means the section is free.
        String lock=getActivity().getSharedPreferences(maine_code+"_quiz_"+seq+"_"+(position+1)+"(1)",Context.MODE_PRIVATE).getString("lock","free");
        if(lock.equals("free")){
            // The section name is read from the row currently shown, so the row at this position
            // must have a live view holder.
            String name_part = ((TextView) recyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.main_address)).getText().toString();
            Intent intent = new Intent(getActivity(), Quiz.class);
            intent.putExtra("seq", seq+"_"+(position+1)+"(1)");
            // The title passed on adds the section name to the parent path, for example
            // "parent/section".
            intent.putExtra("name", getActivity().getIntent().getStringExtra("name")+"/"+name_part);
            startActivity(intent);
        }else if(getActivity().getSharedPreferences("Paid_"+maine_code,Context.MODE_PRIVATE).getBoolean(lock,false)){
            String name_part = ((TextView) recyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.main_address)).getText().toString();
            Intent intent = new Intent(getActivity(), Quiz.class);
            intent.putExtra("seq", seq+"_"+(position+1)+"(1)");
            intent.putExtra("name", getActivity().getIntent().getStringExtra("name")+"/"+name_part);
            // Only quizzes opened through the paid path receive the "scr" extra with the value 1.
            intent.putExtra("scr",1);
            startActivity(intent);
        }else{
            toast("المحتوى مغلق في النسخة المجانية");
        }

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
        // Returning false leaves the long click unconsumed, so it has no effect here.
        return false;
    }
    /**
     * Shows the message for a long time in the shared toast layout, using the app font.
     */
    public void toast(String message) {
        ViewGroup container = getActivity().findViewById(R.id.toast_layout);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.toast, container, false);
        TextView text = layout.findViewById(R.id.toast_text);
        text.setText(message);
        Typeface tf =Typeface.createFromAsset(getActivity().getAssets(),"fonts/dsa.ttf");
        text.setTypeface(tf);
        Toast toast = new Toast(getActivity());
        toast.setView(layout);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }

}
