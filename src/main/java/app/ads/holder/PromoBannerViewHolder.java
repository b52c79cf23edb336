/*
 * Builds a promo banner row from the single banner that AppUtils.getPromoBanner() returns. All
 * binding happens in the constructor, not per position. If there is no banner, the row collapses
 * with GONE. Otherwise it loads the image with Glide, sets the texts, and opens the banner link on
 * a tap. The install button gets a rounded gradient background whose colors come from the banner's
 * hex color or from the theme.
 */
package app.ads.holder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.quadalin.models.ModelPromoBanner;
import com.status.video.indonesia.R;

import app.util.AppUtils;

public class PromoBannerViewHolder extends RecyclerView.ViewHolder {

  public Context context;

  public PromoBannerViewHolder(View itemView) {
    super(itemView);
    context = itemView.getContext();

    ImageView image_url = itemView.findViewById(R.id.imgAppIconHeader);
    TextView title = itemView.findViewById(R.id.txtTitleBanner);
    TextView desc = itemView.findViewById(R.id.txtDescBanner);
    Button install = itemView.findViewById(R.id.btnInstallHeader);
    View layoutBlPlay = itemView.findViewById(R.id.layoutBntPlayBg);

    final ModelPromoBanner ad = AppUtils.getPromoBanner();
    if (ad == null) {
      // GONE rather than INVISIBLE, so the row takes no space when there is no promo.
      itemView.setVisibility(View.GONE);
    } else {
      itemView.setVisibility(View.VISIBLE);
      String url = ad.imageUrl;
      String installBgColor = ad.colorHex;
      // Clears any earlier image; if the url is empty, the view stays empty.
      image_url.setImageResource(0);
      // The tap target is the play background layout, not the install button.
      layoutBlPlay.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          AppUtils.openUrl(context, ad.link);
        }
      });
      if (!TextUtils.isEmpty(url))
        Glide.with(context).load(url).into(image_url);
      title.setText(ad.title);
      desc.setText(ad.description);

      int[] colors = null;
      if (!TextUtils.isEmpty(installBgColor)) {
        try {
          // Both ends use the same color, so the gradient draws as one solid color. For example,
          // colorHex "FF5722" parses as "#FF5722" for both entries.
          int colorStart = Color.parseColor("#" + installBgColor);
          int colorEnd = Color.parseColor("#" + installBgColor);
          colors = new int[] {colorStart, colorEnd};
        } catch (Exception e) {
          e.printStackTrace();
          colors = new int[] {
              ContextCompat.getColor(context, R.color.colorPrimaryDark),
              ContextCompat.getColor(context, R.color.colorPrimary)
          };
        }
      } else {
        colors = new int[] {
            ContextCompat.getColor(context, R.color.colorPrimaryDark),
            ContextCompat.getColor(context, R.color.colorPrimary)
        };
      }

      GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, colors);
      // 4 dp is converted to pixels for the current screen density.
      gd.setCornerRadius(AppUtils.dpToPx(4, context));
      install.setBackground(gd);
    }
  }
}
