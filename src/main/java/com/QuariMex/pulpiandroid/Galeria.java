package com.QuariMex.pulpiandroid;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.QuariMex.ieduca.R;

import java.util.ArrayList;

import app.callbacks.Callback;
import app.listeners3.BaseSessionActivity;
import app.locator.ServiceLocator;
import app.storage.PushStorage;

/**
 * Pictures of an offer or company, full screen and swipeable, starting at the one tapped. The
 * server image ids and the start page come in the static imageIds and startPosition; each picture
 * is loaded from the server when its page is built.
 */
public class Galeria extends BaseSessionActivity {

    public static ArrayList<Integer> imageIds = new ArrayList<Integer>();
    public static int startPosition = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.galeria);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.tituloGaleriaFotos);
        }
        ViewPager pager = (ViewPager) findViewById(R.id.paginasGaleria);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imageIds == null ? 0 : imageIds.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                final TouchImageView image = new TouchImageView(Galeria.this);
                ((PushStorage) ServiceLocator.getPushStorage()).loadPage(imageIds.get(position).intValue(), 0,
                        new Callback<Object>() {
                            @Override
                            public void onResult(final Object loaded) {
                                Galeria.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (loaded instanceof Bitmap) {
                                            image.setImageBitmap((Bitmap) loaded);
                                        }
                                    }
                                });
                            }
                        });
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.setCurrentItem(startPosition);
    }
}
