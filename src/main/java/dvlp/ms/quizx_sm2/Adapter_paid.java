/*
 * Lists purchased items stored in the "Paid_"+current preferences, where current comes from the
 * Admin preferences. Names and dates come from comma-separated strings split into parallel arrays.
 * Each row shows a name, a date and the same icon. No click handling is attached.
 */
package dvlp.ms.quizx_sm2;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class Adapter_paid  extends RecyclerView.Adapter<Adapter_paid.ViewHolders> {
 private Context context;


 SharedPreferences s_paid;

 String [] names;
 String [] dates;
 int length;
 public Adapter_paid(Context context) {
  this.context= context;

  // The file name depends on the "current" value stored when a set is chosen; with none stored it
  // reads the file named "Paid_".
  s_paid=this.context.getSharedPreferences("Paid_"+this.context.getSharedPreferences("Admin",Context.MODE_PRIVATE).getString("current",""),Context.MODE_PRIVATE);
  names=s_paid.getString("names","").split(","); dates= s_paid.getString("dates","").split(",");



    // As in the other adapters, a lone entry under two characters means an empty list.
    if(names[0].length()<2&&names.length==1) length=0; else length=names.length;





 }
 @Override
 public ViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
  View v; LayoutInflater  inflater = LayoutInflater.from(parent.getContext());
  v=inflater.inflate(R.layout.his_list, parent,false);
  ViewHolders holder = new ViewHolders(v);
  return holder;
 }



 @Override
 public void onBindViewHolder(ViewHolders holder, final int position) {
  Typeface typeface_dsa = Typeface.createFromAsset(context.getAssets(), "fonts/dsa.ttf");
  Typeface typeface_nhd = Typeface.createFromAsset(context.getAssets(), "fonts/nhd.ttf");
  holder.main.setTypeface(typeface_dsa);  holder.second.setTypeface(typeface_nhd);
  holder.main.setText(names[position]);
  // dates must have at least as many items as names.
  holder.second.setText(dates[position]);
  holder.im.setImageResource(R.drawable.file2);

 }


 @Override
 public int getItemCount() {
  return length  ;
 }
 public class ViewHolders extends RecyclerView.ViewHolder {
  private TextView main,second;
  ImageView im;
  public ViewHolders(View itemView)
  {
   super(itemView);
   main=itemView.findViewById(R.id.main_address_his);
   second=itemView.findViewById(R.id.secondary_address_his);
   im=itemView.findViewById(R.id.main_pic_his);


  }





 }
}
