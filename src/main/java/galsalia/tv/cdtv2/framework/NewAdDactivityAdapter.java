/*
 * Supplies the ad Gallery with one image view per URL in a Vector, loading each picture through
 * AsyncImageLoader. getView tags the ImageView with its URL and shows a ready bitmap at once or a
 * placeholder. When the loader later reports a bitmap, the callback finds the view by that tag in
 * the Gallery and sets it. update swaps the list and asks the Gallery to redraw.
 */
package galsalia.tv.cdtv2.framework;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import java.util.Vector;

import galsalia.tv.cdtv2.tools.AsyncImageLoader;
import galsalia.tv.cdtv2_2.R;

/**
 * 广告页 Gallery 的适配器，显示广告图
 *
 */
public class NewAdDactivityAdapter extends BaseAdapter {

    private LayoutInflater inflater;//LayoutInflater
    
    //String path - Bitmap bitmap ，cache 容器入口、出口
    private AsyncImageLoader loader;//AsyncImageLoader
    private AsyncImageLoader.CallBack callback;//CallBack
    
    private Vector<String> vector;//Vector<String> 广告图URL的Vector 容器
    private String adUrl;
    //Vector<String> 修改
    public void setVector(Vector<String> vector) {
        // A null list becomes an empty Vector, so getCount returns 0 instead of failing.
        if (vector != null) {
            this.vector = vector;
        } else {
            this.vector = new Vector<String>();
        }
    }


    /**
     * 
     * @param context
     * @param vector - Vector<String> 广告图URL的Vector 容器
     * @param gallery - Gallery 实例
     */
    //LayoutInflater、String path - Bitmap bitmap ，cache 容器
    public NewAdDactivityAdapter(Context context, Vector<String> vector, final Gallery gallery) {
        
        setVector(vector);
        inflater = LayoutInflater.from(context);
        
        callback = new AsyncImageLoader.CallBack() {
            
            @Override
            public void loaded(String path, Bitmap bitmap) {
                // Looks up the view still tagged with this URL; a recycled view now showing
                // another URL carries a different tag and is left alone, and a view no longer in
                // the Gallery gives null.
                ImageView iv = (ImageView) gallery.findViewWithTag(path);
                if (iv != null) {
                    if (bitmap != null) {
                        iv.setImageBitmap(bitmap);
                    }
                }
            }

        };
        loader = new AsyncImageLoader(context, 1000, 3, callback);
    }
    
    
    /**
     * 更新广告图URL列表并刷新
     * @param vector
     */
    public void update(Vector<String> vector) {
        setVector(vector);
        notifyDataSetChanged();
    }
    
    
    @Override
    public int getCount() {
        return vector.size();
    }

    @Override
    public Object getItem(int position) {
        return vector.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflates a view and attaches a new ViewHolder only when nothing is recycled; a recycled
        // convertView brings its holder back through getTag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.new_ad_dactivity_item, null);
            Gallery.LayoutParams lp = new Gallery.LayoutParams(Gallery.LayoutParams.FILL_PARENT, Gallery.LayoutParams.FILL_PARENT);
            convertView.setLayoutParams(lp);
            holder = new ViewHolder();

            holder.ivAdPic = (ImageView) convertView.findViewById(R.id.iv_ad_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        adUrl = vector.elementAt(position);
        // The tag must be set before loadImage, because the callback matches views by it.
        holder.ivAdPic.setTag(adUrl);
        
        // Returns a bitmap when one is ready, otherwise null, and the placeholder below is shown
        // until the callback fills the view.
        Bitmap bm = loader.loadImage(adUrl);
        if (bm != null) {
            holder.ivAdPic.setImageBitmap(bm);
        } else {
            holder.ivAdPic.setImageResource(R.drawable.default_img_big);
        }

        return convertView;
    }
    
    private class ViewHolder {
        
        private ImageView ivAdPic;
        
    }

}
