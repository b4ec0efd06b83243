/*
 * Shows a welcome carousel of images with a row of page dots and two buttons, which open the
 * registration-method screen and the login screen. The dots are built from the adapter's image
 * count, the first one starts active, and a PageChangeListener given this activity handles page
 * changes. Both buttons share one click timestamp, so a tap on either one debounces both.
 */
package com.QuariMex.pulpiandroid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.listeners3.PageChangeListener;

import com.QuariMex.ieduca.R;

public class Bienvenido extends Activity {
    public ViewPager viewPager;
    public LinearLayout dotsLayout;
    /**
     * Set from the adapter's image array, so adding images adds dots.
     */
    public int dotCount;
    /**
     * One dot per carousel image; dots[0] is made active right after they are built, which needs
     * at least one image.
     */
    public ImageView[] dots;
    /**
     * Shared by both buttons, so a tap on either one also blocks the other for one second.
     */
    public long lastClickTime = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bienvenido);

        if(getActionBar() != null){
            getActionBar().hide();
        }

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        dotsLayout = (LinearLayout) findViewById(R.id.SliderDots);

        CarouselAdapter carouselAdapter = new CarouselAdapter(this);
        viewPager.setAdapter(carouselAdapter);
        dotCount = carouselAdapter.images.length;
        dots = new ImageView[dotCount];
        for (int i = 0; i < dotCount; i++) {
            dots[i] = new ImageView(this);
            dots[i].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.non_active_dot));

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // These margins are in pixels, not dp.
            params.setMargins(8, 0, 8, 0);
            dotsLayout.addView(dots[i], params);
        }
        dots[0].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.active_dot));
        viewPager.addOnPageChangeListener(new PageChangeListener(this));

//        Registro Button
        final View serviceButton = (Button) findViewById(R.id.btnRegistro);
        serviceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Se envita que se produzcan eventos si ha transcurrido menos de 1 segundo desde el último click
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000){
                    // Example: a first tap at 5,000 ms elapsed and a second at 5,600 ms gives 600
                    // < 1000, so the second is ignored and the stamp stays at 5,000.
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();

                Intent intent = new Intent(Bienvenido.this, SeleccionMetodoRegistro.class);
                startActivity(intent);
            }
        });

//        Inicio de Sesion Button
        final View openUrlButton = (Button) findViewById(R.id.btnInicioSesion);
        openUrlButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Se envita que se produzcan eventos si ha transcurrido menos de 1 segundo desde el último click
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000){
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();

                Intent activity = new Intent(Bienvenido.this, LoginActivity.class);
                startActivity(activity);
            }
        });

        // Removes the default press elevation animation from both buttons.
        serviceButton.setStateListAnimator(null);
        openUrlButton.setStateListAnimator(null);
    }

    /**
     * Pager adapter whose page keys are the inflated views themselves.
     */
    public final class CarouselAdapter extends PagerAdapter
    {
        /**
         * The length of this array sets both the page count and the number of dots.
         */
        public Integer[] images = {R.drawable.ic_carrusel_1, R.drawable.ic_carrusel_2,
                R.drawable.ic_carrusel_3, R.drawable.ic_carrusel_4};

        public Context context;

        public CarouselAdapter(Context context)
        {
            this.context = context;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object)
        {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public final int getCount()
        {
            return images.length;
        }

        /**
         * Inflates the page without a parent and adds it to the pager itself, then returns the
         * view as the page key; isViewFromObject compares that key by identity, and destroyItem
         * removes the same view.
         */
        @Override
        public final Object instantiateItem(ViewGroup container, int position)
        {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View view = layoutInflater.inflate(R.layout.custom_viewpager, null);
            ImageView imageView = view.findViewById(R.id.imageView);
            imageView.setImageResource(images[position]);
            ((ViewPager) container).addView(view, 0);
            return view;
        }

        @Override
        public final boolean isViewFromObject(View view, Object object)
        {
            return view == object;
        }
    }
}
