/*
 * Supplies a ViewPager with one page per URL in the array: each page is an ImageView that Picasso
 * fills from that URL, added to the container when created and removed when the pager discards it.
 */
package id.ac.bellevia.student_bl.Tools.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.squareup.picasso.Picasso;

import id.ac.bellevia.student_bl.R;

public class Adapter_viewPager extends PagerAdapter {

    private Context context;
    private String[] imageurl;

    public Adapter_viewPager(Context context, String[] imageurl) {
        this.context = context;
        this.imageurl = imageurl;
    }

    @Override
    public int getCount() {
        return imageurl.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView itself as the page key, so identity comparison is
        // the match.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        // Picasso loads asynchronously, sizes the image to the view and center-crops it; if the
        // load fails the no_image drawable is shown.
        Picasso.get().load(imageurl[position]).fit().error(R.drawable.no_image).centerCrop().into(imageView);

        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }
}
