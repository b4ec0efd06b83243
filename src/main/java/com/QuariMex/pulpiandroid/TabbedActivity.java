/*
 * Hosts three tabs, chat, contacts and subscriptions, in a ViewPager linked to a TabLayout.
 * onCreate fills the parallel fragments and titles lists of a TabsPagerAdapter, attaches the
 * adapter to the pager, and then connects the tab strip to the pager.
 */
package com.QuariMex.pulpiandroid;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.QuariMex.ieduca.R;
import com.google.android.material.tabs.TabLayout;

import app.locator.ServiceLocator;
import screens.ChatFragment;
import app.listeners3.ContactosFragment;
import app.listeners3.SuscripcionesFragment;
import app.listeners3.TabsPagerAdapter;

public class TabbedActivity extends AppCompatActivity
{
	public ViewPager viewPager;

	@Override
	public final void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		// A layout inflation failure is only logged; setup continues afterwards.
		try {
			setContentView( R.layout.activity_tabbed );
		} catch ( Exception ex ) {
			ServiceLocator.getLogProvider().error( ex.getMessage() );
		}
		new TabsPagerAdapter( getSupportFragmentManager() );
		TabsPagerAdapter adapter = new TabsPagerAdapter( getSupportFragmentManager() );
		ChatFragment chatFragment = new ChatFragment();
		// fragments and titles are matched by index, so each title is added right after its
		// fragment: 0 is CHAT, 1 is CONTACTOS and 2 is SUSCRIPCIONES.
		adapter.fragments.add( chatFragment );
		adapter.titles.add( "CHAT" );
		ContactosFragment contactosFragment = new ContactosFragment();
		adapter.fragments.add( contactosFragment );
		adapter.titles.add( "CONTACTOS" );
		SuscripcionesFragment suscripcionesFragment = new SuscripcionesFragment();
		adapter.fragments.add( suscripcionesFragment );
		adapter.titles.add( "SUSCRIPCIONES" );
		viewPager = (ViewPager) findViewById( R.id.container );
		viewPager.setAdapter( adapter );
		TabLayout tabLayout = (TabLayout) findViewById( R.id.tabs );
		// Must run after setAdapter so the tab strip finds the pager's pages.
		tabLayout.setupWithViewPager( viewPager );
	}
	
}
