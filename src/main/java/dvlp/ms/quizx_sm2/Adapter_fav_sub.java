/*
 * Lists favourite groups from three comma-separated strings that the constructor splits into
 * parallel columns. Column 0 sets the row count, column 1 gives each row's title and column 2 its
 * question count. Every click on a row or its two texts goes to the caller's
 * AdapterView.OnItemClickListener with the row position.
 */
package dvlp.ms.quizx_sm2;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class Adapter_fav_sub  extends RecyclerView.Adapter<Adapter_fav_sub.ViewHolders> {
 private String [][] p_set;
 private Context context;

 int length;
 SharedPreferences s_fav; String maine_code;
 private AdapterView.OnItemClickListener onItemClickListener;
 String countLabel="عدد الأسئلة : ";


 public Adapter_fav_sub(Context context, String [] f_set,AdapterView.OnItemClickListener onItemClickListener) {
  this.context= context;
  this.onItemClickListener = onItemClickListener;

  // An empty array gives zero rows. Any non-empty array must have at least three strings, or
  // indexing f_set[2] throws.
  if(f_set.length!=0) {
   String []r1=f_set[0].split(","); String []r2=f_set[1].split(",")  ;String []r3=f_set[2].split(",");
   p_set = new String[][]{r1, r2,r3};
   // Example: {"a,b", "Math,Physics", "12,7"} gives 2 rows, and row 0 shows "Math" with the label
   // followed by "12". Columns 1 and 2 must have at least as many items as column 0.
   length=f_set[0].split(",").length;
  }else{
   length=0;
  }

 }
 @Override
 public ViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
  View v; LayoutInflater  inflater = LayoutInflater.from(parent.getContext());
  v=inflater.inflate(R.layout.address_fav, parent,false);
  ViewHolders holder = new ViewHolders(v);
  return holder;
 }



 @Override
 public void onBindViewHolder(ViewHolders holder, final int position) {
  Typeface typeface_dsa = Typeface.createFromAsset(context.getAssets(), "fonts/dsa.ttf");
  Typeface typeface_nhd = Typeface.createFromAsset(context.getAssets(), "fonts/nhd.ttf");
  holder.main.setTypeface(typeface_dsa);
  holder.second.setTypeface(typeface_nhd);
  // p_set is column-major, so the row position is the second index.
  holder.main.setText(p_set[1][position]);
  holder.second.setText(countLabel+p_set[2][position] );


 }


 @Override
 public int getItemCount() {
  return length  ;
 }

 public class ViewHolders extends RecyclerView.ViewHolder implements View.OnClickListener
 {
  private TextView main, second;
  public ViewHolders(View itemView)
  {

   super(itemView);
   main=itemView.findViewById(R.id.main_address_fav);
   second=itemView.findViewById(R.id.sub_address_fav);


   // All three views share one handler; the listener tells them apart by the view id passed as its
   // last argument.
   main.setOnClickListener(this);
   second.setOnClickListener(this);

   itemView.setOnClickListener(this);



  }
  @Override
  public void onClick(View v) {



   // The parent argument is null, and the id argument carries the clicked view's resource id
   // rather than a row id. getAdapterPosition can be -1 while the row is being removed.
   onItemClickListener.onItemClick(null,v,getAdapterPosition(),v.getId());

  }

 }




}
