/*
 * Binds a list of ImageItems to grid cells and decides what a tap does, using the photo mode from
 * the constructor together with the "Photo" and "PhotoS" extras of the host activity's intent. In
 * the camera modes cell 0 is a camera button. With "headPhoto", a tap on an image opens PhotoLook
 * to crop it, while multi-select cells toggle ImageItem.isSelected and add or remove the path in
 * the static list MyActivity.photo, capped by size. Selection changes go to the host's Handler,
 * and camera or crop results return to the host's onActivityResult. Thumbnails load through
 * BitmapCache and arrive via callBack, which checks each ImageView's tag because cells are
 * recycled.
 */
package com.ralteto.flygaokao.imageselector.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralteto.flygaokao.AppConfig;
import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.LogUtils;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.imageselector.BitmapCache;
import com.ralteto.flygaokao.imageselector.ImageItem;
import com.ralteto.flygaokao.imageselector.PhotoLook;
import com.ralteto.flygaokao.my.MyActivity;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageGridAdapter extends BaseAdapter
{
    /**
     * Host activity: its intent extras pick the branch in getView, and it receives the camera and
     * PhotoLook results through startActivityForResult.
     */
    private Activity act;
    private List<ImageItem> dataList;
    /**
     * Receives what 123 with the new count after a selection, 124 with the count after a
     * deselection, and 0 when the selection limit blocks a tap.
     */
    private Handler mHandler;
    /**
     * Per-adapter thumbnail loader; its results come back through callBack.
     */
    private BitmapCache cache;

    /**
     * Mode compared with HEAD (1), PhOTOS (2) and DEFAULT (3); any other value leaves recycled
     * cells showing whatever they last displayed.
     */
    private int photo;
    /**
     * Upper bound on MyActivity.photo.size() for taps in this adapter; because that list is
     * static, paths added anywhere count toward it.
     */
    int size;
    private TextCallBack textCasllBack = null;
    private final String TAG = getClass().getSimpleName();
    private int selectedTotal = 0;
    private int HEAD=1;
    private int PhOTOS=2;
    private int DEFAULT=3;
    private final int CAMERA_WITH_DATA = 2;
    public static final String TMP_PATH = "clip_temp.jpg";
    public static Uri muri;

    /**
     * Static and shared by every adapter instance; this class only reads it, using its size to
     * choose the count sent on deselection.
     */
    public static Map<String, String> map = new HashMap<String, String>();


    public interface TextCallBack
    {
        public void onListen(int count);
    }

    /**
     * Keeps the caller's list itself, so isSelected flags set by taps are written into the
     * caller's ImageItems.
     */
    public ImageGridAdapter(Activity act, List<ImageItem> list, Handler mHandler, int photo, int size )
    {
        this.act = act;
        dataList = list;
        this.mHandler = mHandler;
        cache = new BitmapCache();
        this.photo=photo;
        this.size=size;
    }

    public void setTextCallBack(TextCallBack textCallBack)
    {
        textCasllBack = textCallBack;
    }

       /**
        * A null list gives an empty grid instead of an exception.
        */
       @Override
    public int getCount() {
            return (dataList != null ? dataList.size():0);
        }

       /**
        * Returns null for every position; the click handlers read dataList by position instead.
        */
       @Override
    public Object getItem(int position) {

            return null;
        }

        @Override
    public long getItemId(int position) {
            return position;
        }

       @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        Holder holder;
        // New cells are inflated once and their child views cached in a Holder tag; recycled cells
        // reuse them, so each branch below must reset every bit of state it shows, such as the
        // check icon and the tint.
        if (convertView == null)
        {
            holder = new Holder();
            convertView = View.inflate(act, R.layout.img_grid_cell, null);
            holder.iv = (ImageView) convertView.findViewById(R.id.img_grid_item);
            holder.selected = (ImageView) convertView.findViewById(R.id.check_img);
            holder.text = (TextView) convertView.findViewById(R.id.img_grid_text);
            convertView.setTag(holder);
        }
        else
        {
            holder = (Holder) convertView.getTag();
        }
        // Fetched for position 0 too, but in the modes with a camera cell that entry is never
        // drawn, because the camera icon takes its place.
        final ImageItem item = dataList.get(position);

        // HEAD mode tries "Photo" first; if it is present but not "headPhoto", the "PhotoS" branch
        // is not reached and the cell is left unbound.
        if(photo==HEAD)
        {
            if(act.getIntent().getStringExtra("Photo") != null)
            {
                if (act.getIntent().getStringExtra("Photo").equals("headPhoto"))
                {
                    if(position==0)
                    {
                        // The tag is the camera drawable id, not a path, so a late thumbnail for
                        // whatever this recycled view showed before fails callBack's tag check and
                        // can't overwrite the camera icon.
                        holder.iv.setTag(R.drawable.camera);
                        holder.selected.setVisibility(View.GONE);
                        holder.iv.setImageResource(R.drawable.camera);
                    }
                    else
                    {
                        // Null items are skipped, so the cell keeps whatever image and tag it had.
                        if(item!=null)
                        {
                            // The tag is set before loading so callBack can confirm the bitmap
                            // still belongs to this cell.
                            holder.iv.setTag(item.imagePath);
                            holder.selected.setVisibility(View.GONE);
                            cache.dispBitmap(holder.iv, item.imagePath, item.thumbnailPath, callBack);
                        }
                    }
                    // Reassigned on every bind so the listener captures this call's position and
                    // not that of the view's earlier use.
                    holder.iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (position == 0) {

                                // The "type" extra picks the output file and request code; e.g.
                                // "head" writes to <external>/MTGaoKao/Head/head.jpg and returns
                                // to the host under HEAD_CAMERA_REQUEST_CODE. Any other type does
                                // nothing.
                                if(act.getIntent().getStringExtra("type").equals("head")) {
                                    final Intent intentPhote = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    intentPhote.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                                    File out = new File(getPhotopath("head"));
                                    Uri uri = Uri.fromFile(out);
                                    intentPhote.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                                    act.startActivityForResult(intentPhote, AppConfig.HEAD_CAMERA_REQUEST_CODE);
                                }
                                else if (act.getIntent().getStringExtra("type").equals("background"))
                                {
                                    final Intent intentPhote = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    intentPhote.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                                    File out = new File(getPhotopath("background"));
                                    Uri uri = Uri.fromFile(out);
                                    intentPhote.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                                    act.startActivityForResult(intentPhote, AppConfig.BACKGROUND_CAMERA_REQUEST_CODE);
                                }
                                else if (act.getIntent().getStringExtra("type").equals("teacherHead"))
                                {
                                    final Intent intentPhote = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    intentPhote.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                                    File out = new File(getPhotopath("teacherHead"));
                                    Uri uri = Uri.fromFile(out);
                                    intentPhote.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                                    act.startActivityForResult(intentPhote, AppConfig.TEACHER_CAMERA_REQUEST_CODE);
                                }
                            }
                            else
                            {
                                // A tap is ignored while AppUtils.isFashClick() returns true;
                                // otherwise the image opens in PhotoLook for cropping.
                                if (AppUtils.isFashClick()) ;
                                else {
                                    photoLook(position);
                                }
                            }
                        }
                    });
                }
            }

           else  if(act.getIntent().getStringExtra("PhotoS")!=null)
            {
                if (act.getIntent().getStringExtra("PhotoS").equals("PhotoS"))
                {
                    if(position==0)
                    {
                        holder.iv.setTag(R.drawable.camera);
                        holder.selected.setVisibility(View.GONE);
                        // Cleared because a recycled cell may still carry the selected tint.
                        holder.text.setBackgroundColor(0x00000000);
                        holder.iv.setImageResource(R.drawable.camera);
                    }
                    else
                    {
                        if (item != null)
                        {
                            if (item.isSelected)
                            {
                                // dui1 with the translucent dark tint marks a selected item, and
                                // dui2 with a transparent background marks an unselected one; both
                                // are set so recycled cells don't keep the other state.
                                holder.selected.setImageResource(R.drawable.dui1);
                                holder.text.setBackgroundColor(0xB2293334);
                            }
                            else
                            {
                                holder.selected.setImageResource(R.drawable.dui2);
                                holder.text.setBackgroundColor(0x00000000);
                            }
                            holder.iv.setTag(item.imagePath);
                            holder.selected.setVisibility(View.VISIBLE);
                            cache.dispBitmap(holder.iv, item.imagePath, item.thumbnailPath, callBack);
                        }
                    }
                    final Holder finalHolder2 = holder;
                    holder.iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (position == 0) {

                                // Unlike the head branch, no output file is passed, and the result
                                // comes back to the host under CAMERA_REQUEST_CODE_MANY.
                                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                                act.startActivityForResult(intent, AppConfig.CAMERA_REQUEST_CODE_MANY);
                            }
                            else
                            {

                                String path = dataList.get(position).imagePath;

                                int c;

                                // Selecting is allowed only while fewer than size paths are held.
                                // Example with size 9: holding 2, a tap marks the item, adds its
                                // path and sends 123 with 3; holding 9, it sends 0 and the item
                                // stays unselected.
                                if (!item.isSelected) {
                                    if (MyActivity.photo.size()<size) {

                                        item.isSelected = true;
                                        finalHolder2.selected.setImageResource(R.drawable.dui1);
                                        finalHolder2.text.setBackgroundColor(0xB2293334);
                                        // Computed before the add, so it equals the count after
                                        // adding.
                                        c = MyActivity.photo.size() + 1;
                                        MyActivity.photo.add(path);

                                        Message mes = new Message();
                                        mes.what = 123;
                                        mes.obj = c;
                                        mHandler.sendMessage(mes);

                                    } else {

                                        Message mes = new Message();
                                        mes.what = 0;
                                        mHandler.sendMessage(mes);
                                    }

                                } else {

                                    // Deselection sends 124 with the count the list will have once
                                    // the path is removed below; e.g. holding 3 gives 2. When map
                                    // holds exactly one entry, 0 is sent instead.
                                    item.isSelected = false;
                                    finalHolder2.selected.setImageResource(R.drawable.dui2);
                                    finalHolder2.text.setBackgroundColor(0x00000000);

                                    if (ImageGridAdapter.map.size() == 1) {
                                        c = 0;
                                    } else {
                                        c = MyActivity.photo.size() - 1;
                                    }
                                    Message mes = new Message();
                                    mes.what = 124;
                                    mes.obj = c;
                                    mHandler.sendMessage(mes);

                                    // remove drops the first equal path; if the path was not held,
                                    // the list is unchanged although the count was already sent.
                                    MyActivity.photo.remove(path);

                                }
                            }
                        }
                    });
                }
            }
        }
        else if (photo==PhOTOS)
        {
                    // PhOTOS mode behaves like the "PhotoS" branch of HEAD mode but ignores the
                    // intent extras.
                    if(position==0)
                    {
                        holder.iv.setTag(R.drawable.camera);
                        holder.selected.setVisibility(View.GONE);
                        holder.text.setBackgroundColor(0x00000000);
                        holder.iv.setImageResource(R.drawable.camera);
                    }
                    else
                    {
                        if (item != null) {
                            if (item.isSelected) {
                                holder.selected.setImageResource(R.drawable.dui1);
                                holder.text.setBackgroundColor(0xB2293334);
                            } else {
                                holder.selected.setImageResource(R.drawable.dui2);
                                holder.text.setBackgroundColor(0x00000000);
                            }
                            holder.iv.setTag(item.imagePath);
                            holder.selected.setVisibility(View.VISIBLE);
                            cache.dispBitmap(holder.iv, item.imagePath, item.thumbnailPath, callBack);
                        }
                    }

                    final Holder finalHolder = holder;
                    holder.iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (position == 0)
                            {
                                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                                act.startActivityForResult(intent, AppConfig.CAMERA_REQUEST_CODE_MANY);
                            }

                            else
                            {

                                String path = dataList.get(position).imagePath;

                                int c;

                                // Same limit check and 123, 0 and 124 messages as the HEAD-mode
                                // multi-select branch.
                                if (!item.isSelected) {
                                    if (MyActivity.photo.size()<size) {

                                        item.isSelected = true;
                                        finalHolder.selected.setImageResource(R.drawable.dui1);
                                        finalHolder.text.setBackgroundColor(0xB2293334);
                                        c = MyActivity.photo.size() + 1;
                                        MyActivity.photo.add(path);

                                        Message mes = new Message();
                                        mes.what = 123;
                                        mes.obj = c;
                                        mHandler.sendMessage(mes);

                                    } else {

                                        Message mes = new Message();
                                        mes.what = 0;
                                        mHandler.sendMessage(mes);
                                    }

                                } else {

                                    item.isSelected = false;
                                    finalHolder.selected.setImageResource(R.drawable.dui2);
                                    finalHolder.text.setBackgroundColor(0x00000000);

                                    if (ImageGridAdapter.map.size() == 1) {
                                        c = 0;
                                    } else {
                                        c = MyActivity.photo.size() - 1;
                                    }
                                    Message mes = new Message();
                                    mes.what = 124;
                                    mes.obj = c;
                                    mHandler.sendMessage(mes);

                                    MyActivity.photo.remove(path);

                                }
                            }
                        }
                    });
        }
        else if(photo==DEFAULT)
        {
            // DEFAULT mode has no camera cell, so position 0 is an ordinary image.
            if(act.getIntent().getStringExtra("Photo") != null)
            {
                if (act.getIntent().getStringExtra("Photo").equals("headPhoto"))
                {
                    if(item!=null)
                    {
                        holder.iv.setTag(item.imagePath);
                        holder.selected.setVisibility(View.GONE);
                        cache.dispBitmap(holder.iv, item.imagePath, item.thumbnailPath, callBack);
                    }
                }

                // Set whenever "Photo" is present, even when it isn't "headPhoto" and the cell was
                // not bound above.
                holder.iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                            if (AppUtils.isFashClick()) ;
                            else {
                                photoLook(position);
                            }
                    }
                });
            }

            else  if(act.getIntent().getStringExtra("PhotoS")!=null)
            {
                if (act.getIntent().getStringExtra("PhotoS").equals("PhotoS"))
                {


                     // The bind and the click listener are both inside this null check, so a null
                     // item leaves the cell as it was.
                     if (item != null)
                     {
                            if (item.isSelected)
                            {
                                holder.selected.setImageResource(R.drawable.dui1);
                                holder.text.setBackgroundColor(0xB2293334);
                            }
                            else
                            {
                                holder.selected.setImageResource(R.drawable.dui2);
                                holder.text.setBackgroundColor(0x00000000);
                            }
                            holder.iv.setTag(item.imagePath);
                            holder.selected.setVisibility(View.VISIBLE);

                            cache.dispBitmap(holder.iv, item.imagePath, item.thumbnailPath, callBack);


                    final Holder finalHolder = holder;
                    holder.iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v)
                        {

                             String path = dataList.get(position).imagePath;

                             int c;

                             // Same limit check and 123, 0 and 124 messages as the other
                             // multi-select branches.
                             if (!item.isSelected) {
                                    if (MyActivity.photo.size() < size) {

                                          item.isSelected = true;
                                          finalHolder.selected.setImageResource(R.drawable.dui1);
                                          finalHolder.text.setBackgroundColor(0xB2293334);
                                          c = MyActivity.photo.size() + 1;
                                          MyActivity.photo.add(path);

                                          Message mes = new Message();
                                          mes.what = 123;
                                          mes.obj = c;
                                          mHandler.sendMessage(mes);

                                    } else {

                                           Message mes = new Message();
                                           mes.what = 0;
                                           mHandler.sendMessage(mes);
                                    }

                               } else {

                                       item.isSelected = false;
                                       finalHolder.selected.setImageResource(R.drawable.dui2);
                                       finalHolder.text.setBackgroundColor(0x00000000);

                                       if (ImageGridAdapter.map.size() == 1) {
                                           c = 0;
                                       } else {
                                           c = MyActivity.photo.size() - 1;
                                       }
                                       Message mes = new Message();
                                       mes.what = 124;
                                       mes.obj = c;
                                       mHandler.sendMessage(mes);

                                       MyActivity.photo.remove(path);

                               }

                        }
                    });
                     }
                }
            }
        }

        return convertView;
    }

    class Holder
    {
        private ImageView iv;
        private ImageView selected;
        private TextView text;
    }


    /**
     * Builds <external>/MTGaoKao/Head/<name>.jpg, creating both folders with mkdirs if they are
     * missing; e.g. name "background" gives .../Head/background.jpg. The mkdirs result is not
     * checked, so a folder that already exists is fine.
     */
    public static String getPhotopath(String name) {
        File file1 = new File(Environment.getExternalStorageDirectory() + "/MTGaoKao");
        String phootName=name+".jpg";

        File headDir = new File(file1 + "/Head");
        headDir.mkdirs();
        return headDir + "/" + phootName;
    }

    /**
     * Opens PhotoLook on the tapped image. The path goes as "image_map", which PhotoLook decodes
     * for cropping, and "type" is copied only when it is head, background or teacherHead.
     * PhotoLook's result returns to the host with request code 0.
     */
    public void photoLook(int position) {
        String path = dataList.get(position).imagePath;
        Intent intent = new Intent();
        if(act.getIntent().getStringExtra("type").equals("head"))
        {
            intent.putExtra("type", "head");
        }
        else if (act.getIntent().getStringExtra("type").equals("background"))
        {
            intent.putExtra("type", "background");
        }
        else if (act.getIntent().getStringExtra("type").equals("teacherHead"))
        {
            intent.putExtra("type", "teacherHead");
        }
        intent.putExtra("name", "image");
        intent.putExtra("image_map", path);
        LogUtils.logDebug(path+"kanxia ");
        intent.setClass(act, PhotoLook.class);
        act.startActivityForResult(intent, 0);

    }

    /**
     * Applies a loaded thumbnail only when params[0] matches the ImageView's current tag, which
     * getView sets to the path; a recycled view now showing another image or the camera icon is
     * left alone and the mismatch is logged.
     */
    public BitmapCache.ImageCallBack callBack = new BitmapCache.ImageCallBack()
    {

        @Override
        public void doImageLoad(ImageView iv, Bitmap bitmap, Object... params)
        {
            if (iv != null && bitmap != null)
            {
                String url = params[0].toString();
                if (url != null && iv.getTag()!= null && url.equals(iv.getTag().toString()))
                {
                    iv.setImageBitmap(bitmap);

                }
                else
                {
                    Log.e(TAG, "图片不相同...");
                }
            }
            else
            {
                Log.e(TAG, "你写了些什么！？bitmap怎么是null");
            }
        }
    };
}
