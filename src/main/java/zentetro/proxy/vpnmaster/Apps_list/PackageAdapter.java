/*
 * Shows a list of app entries in a RecyclerView. Each row gets the entry's icon (loaded with
 * Glide), its name and its package string, plus a blinking animation on the icon. Tapping the icon
 * opens a market details page for that package through a chooser. The adapter keeps a reference to
 * the list it was given and reads it by position, so changes to that list show only after the
 * owner notifies the adapter.
 */
package zentetro.proxy.vpnmaster.Apps_list;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import zentetro.proxy.vpnmaster.R;

import java.util.ArrayList;

public  class PackageAdapter extends RecyclerView.Adapter<PackageAdapter.PackageHolder> {
    /**
     * Keeps the context for inflation, Glide loading and starting activities, and keeps the list
     * reference without copying it.
     */
    public PackageAdapter(Context context, ArrayList<package_model> packages) {
        this.context = context;
        this.packages = packages;
    }

    Context context;
    ArrayList<package_model> packages;
    @NonNull
    @Override
    public PackageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    // The parent is passed so its layout params apply, and attachToRoot is false because the
    // RecyclerView attaches the row itself.
    LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View view =inflater.inflate(R.layout.rv_item,parent,false);
        return new PackageHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PackageHolder holder, int position) {
      // Final so the click listener created below can capture the entry for this position.
      final package_model packagee = packages.get(position);
      Glide.with(context).load(packagee.getIcon()).into(holder.ivIcon);
            holder.tvname.setText(packagee.getName());
            holder.tvpackage.setText(packagee.getPackege());
        // A fresh blink animation is loaded and attached on every bind, so recycled rows get their
        // own animation instance.
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.blink);
        holder.ivIcon.setAnimation(animation);
        holder.ivIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    Uri uri = Uri.parse("market://details?id=" + packagee.getPackege());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // The chooser titled "choose one" lets the user pick which app handles the
                    // market URI.
                    context.startActivity(Intent.createChooser(intent,"choose one"));
                }catch (Exception e){

                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return packages.size();
    }

    /**
     * Looks up the row's views once when a row is inflated, so binding does not repeat
     * findViewById.
     */
    public class PackageHolder extends RecyclerView.ViewHolder {
        ImageView ivIcon;
        TextView tvname;
        TextView tvpackage;
        TextView ad_notification_view;
        public PackageHolder(@NonNull View itemView){
            super(itemView);
            ivIcon = itemView.findViewById(R.id.ivapp);
             tvname = itemView.findViewById(R.id.tvname);
            tvpackage = itemView.findViewById(R.id.tvpackage);
           ad_notification_view = itemView.findViewById(R.id.ad_notification_view);
        }
    }



}
