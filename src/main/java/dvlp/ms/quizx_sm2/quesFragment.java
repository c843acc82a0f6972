/*
 * Shows the favorite questions saved under a given code as a list. onViewCreated stores the
 * current code from the "Admin" preferences and finds the RecyclerView. displayReceivedData uses
 * both, so it must be called after the view is created. It reads the count "num" and the entries
 * "A0" up to "A(num-1)" from the favorites preferences, splits each on "///" and binds the result
 * with Adapter_fav_ques.
 */
package dvlp.ms.quizx_sm2;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class quesFragment extends Fragment {

    private PageViewModel pageViewModel;
    String[][] questions;
    int num;

    public static quesFragment newInstance() {
        return new quesFragment();
    }

    SharedPreferences s_enter, s_fav;
    RecyclerView recyclerView;
    String maine_code;
    String code;
    private static final String TAG = "ques";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The file name joins the current code, "_fav" and the given code, e.g. "x" and "7" give
     * "x_fav7"; a null code binds an empty list instead.
     */
    protected void displayReceivedData(String code) {
        s_fav = getActivity().getSharedPreferences(maine_code+"_fav" + code, Context.MODE_PRIVATE);
        if (code!=null) {
            // With no stored count, num is 0 and the list is empty.
            num = s_fav.getInt("num", 0);
            questions = new String[num][];
            for (int i = 0; i < num; i++) {
                // Each entry splits on "///" into its fields; a missing entry becomes a single
                // empty field.
                questions[i] = s_fav.getString("A" + i, "").split("///");
            }
        }else{
            questions = new String[0][];
        }
        Adapter_fav_ques a = new Adapter_fav_ques(getActivity(), questions);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(a);
    }


@Override
public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    s_enter = getActivity().getSharedPreferences("Admin", Context.MODE_PRIVATE);
    maine_code = s_enter.getString("current", "");
    recyclerView = view.findViewById(R.id.recycler_address_ques);

}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_ques, container, false);
        return root;
    }
}
