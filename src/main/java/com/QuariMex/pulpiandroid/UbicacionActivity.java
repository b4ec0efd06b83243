/*
 * Shows the detail screen for one item, either an offer (item.type 1) or a company (item.type 2),
 * and offers call, mail, web, chat and share actions from its options menu. The item arrives
 * through the static sharedItem; when that is null after recreation, onCreate rebuilds a bare
 * Offer or CompanyItem from the keys onSaveInstanceState wrote and starts loading it. bindView
 * picks the layout by type, caches its views in an OfertaViews or EmpresaViews holder, and starts
 * background loads for the offer's company, the company's offers, the logo, gallery images and
 * comments, whose callbacks post view updates to the UI thread. Sharing runs from the options menu
 * into a context menu, and the in-app path continues through the contact picker into
 * onActivityResult. Chat opens through ensureLoadedThenOpenChat, which fetches an unknown contact
 * before openChat starts the chat screen.
 */
package com.QuariMex.pulpiandroid;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.QuariMex.Layers.FisicoLayer.Android.ApplicationService;
import com.QuariMex.ieduca.IdResources;
import com.QuariMex.ieduca.R;

import app.api.ApiClient;
import app.api.OfferLoadTask;
import api.OfferCompanyTask;
import app.listeners3.AyudaClickListener;

import app.listeners3.BaseSessionActivity;
import app.listeners3.DismissDialogClickListener;
import app.listeners3.ImageLoadCallback;
import app.listeners3.ImageViewCallback;
import app.listeners3.LocationAltClickListener;
import app.listeners3.LocationClickListener;
import app.listeners3.LocationReadMoreClickListener;
import app.listeners3.LocationListCallback;
import app.listeners3.LocationResultCallback;
import app.listeners3.OpenCommentListener;
import app.listeners3.OpenHelpClickListener;
import app.listeners3.UbicacionButtonClickListener;
import app.listeners3.UbicacionButtonListener;
import app.listeners3.UbicacionCommentClickListener;
import app.listeners3.UbicacionHelpClickListener;
import app.listeners3.UbicacionLocationClickListener;
import app.listeners3.UbicacionMapClickListener;
import app.listeners3.UbicacionResultCallback;
import app.listeners3.UbicacionSendListener;
import app.listeners3.UbicacionSubscriptionClickListener;
import app.session.ContactRepository;
import app.session.ContactSyncTask;
import app.session.PushQueue;
import app.session.DialogHelper;
import app.session.MessageSyncManager;
import app.ui.ImageStore;
import app.ui.LocationHelper;
import platform.PhoneHelper;
import app.util.StringUtils2;
import androidx.viewpager.widget.PagerAdapter;
import app.errors.NoSimException;
import app.config.AppConfig;
import app.logging.ErrorLogger;
import app.callbacks.Callback;
import services.ConnectionManager;
import app.model.Coordinates;
import model.Comment;
import app.model.CompanyItem;
import app.model.ContactStub;
import app.model.GeoPoint;
import model.NumberedContent;
import model.Offer;
import model.PendingMessage;
import model.RatedContent;
import app.locator.ServiceLocator;
import app.container.AppContainer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class UbicacionActivity
  extends BaseSessionActivity
{
  /**
   * Set by the caller before launch.
   */
  public static Coordinates sharedItem = null;
  /**
   * Written by ComentariosClickListener just before ListaComentarios starts; nothing in this class
   * reads it back.
   */
  public static ArrayList<Comment> sharedComentarios = null;
  /**
   * Set by ensureLoadedThenOpenChat: true when the contact was already in the repository and the
   * chat can open at once, false when a fetch had to start first.
   */
  public boolean loaded = false;
  /**
   * The item on screen; null while a restored item is still loading, which onSaveInstanceState
   * checks for. Its type field (1 offer, 2 company) picks the layout in bindView and the branches
   * in the gallery adapter and callbacks.
   */
  public Coordinates item;
  /**
   * Copy of item.type set in bindView; it stays 0 until bindView runs, so until then
   * onActivityResult shares by item.id and the mail option sends an empty subject.
   */
  public int tipo;
  /**
   * Filled lazily by getOfertaViews and getEmpresaViews; bindView builds the one that matches
   * item.type.
   */
  public OfertaViews ofertaViews;
  public EmpresaViews empresaViews;
  /**
   * Kept from the latest onCreateOptionsMenu call; not read anywhere else in this class.
   */
  public Menu optionsMenu;
  /**
   * The bundle onCreate received while it reloads the item, so a save that happens before the load
   * finishes can pass the same keys on.
   */
  private Bundle restoredState;
  
  /**
   * Completes the in-app share: request code 1 is the contact picker started from the context menu
   * and -1 is Activity.RESULT_OK, so a cancelled pick does nothing. The chosen contact becomes the
   * only recipient of a PendingMessage carrying the item's title as text and its id as content,
   * and the message is handed to the message sync manager.
   */
  @Override
  public final void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    if ((requestCode == 1) && (resultCode == -1))
    {
      // The picker returns the chosen contact's id under the extra key idContacto.
      int contactoElegido = data.getExtras().getInt("idContacto");
      PendingMessage message = new PendingMessage();
      // A company (tipo 2) is shared by its companyId, and anything else by item.id. The attachment
      // type is filled only when content was built.
      message.content = (this.tipo == 2 ? new RatedContent(this.item.companyId, "") : new NumberedContent(this.item.id, ""));
      message.attachmentType = 0;
      message.recipients.add(Integer.valueOf(contactoElegido));
      message.text = this.item.title;
      // Milliseconds since the epoch, taken when the pick returns.
      message.timeStamp = new Date().getTime();
      if (message.content != null) {
        // attachmentType comes from the content object's c(), replacing the 0 set above.
        message.attachmentType = message.content.c();
      }
      // The recipient stub carries only the id; its other fields keep their defaults.
      ContactStub con = new ContactStub();
      con.id = contactoElegido;
      ((MessageSyncManager)ServiceLocator.getMessageSyncManager()).sendAsync(message, con);
      // 0 is Toast.LENGTH_SHORT; the toast follows sendAsync at once, without waiting for any
      // delivery result.
      Toast.makeText(this, R.string.compartidoConExito, 0).show();
    }
  }
  
  /**
   * Handles the two share entries added in onCreateContextMenu. Id 1 opens the contact list in
   * picking mode (extra elegir) with request code 1, whose answer arrives in onActivityResult. Id
   * 2 opens the system chooser with a plain-text web link whose path depends on whether the item
   * is a company or an offer, both built from item.id.
   */
  @Override
  public final boolean onContextItemSelected(MenuItem item)
  {
    int i = item.getItemId();
    switch (i)
    {
    case 1: 
      Intent intent = new Intent(this, Contactos.class);
      intent.putExtra("elegir", true);
      startActivityForResult(intent, 1);
      
      return true;
    case 2: 
      Intent sharingIntent = new Intent("android.intent.action.SEND");
      sharingIntent.setType("text/plain");
      String textoId = this.item.id + "";
      // An item that is neither a CompanyItem nor an Offer gets no text extra, and the chooser
      // still opens.
      if ((this.item instanceof CompanyItem)) {
        sharingIntent.putExtra("android.intent.extra.TEXT", "http://charla.example/Empresas/" + textoId);
      }
      if ((this.item instanceof Offer)) {
        sharingIntent.putExtra("android.intent.extra.TEXT", "http://charla.example/Ofertas/" + textoId);
      }
      startActivity(Intent.createChooser(sharingIntent, getString(R.string.Compartir) + "..."));
      return true;
    }
    // Unknown ids return false so the framework can keep dispatching the selection.
    return false;
  }
  
  /**
   * The normal path needs sharedItem set by the launching screen and binds at once. When
   * sharedItem is null, as after the process was recreated, the saved keys drive a reload: a
   * progress dialog is shown and a bare Offer or CompanyItem with only its id is loaded, its
   * callback receiving the saved lat and long. With neither a shared item nor saved state the
   * screen stays empty and item stays null.
   */
  @Override
  public final void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    
    Coordinates tmp = sharedItem;
    if (tmp == null)
    {
      // restore the item from the saved state and reload it
      if (savedInstanceState != null)
      {
        this.restoredState = savedInstanceState;
        ((DialogHelper)ServiceLocator.getDialogHelper()).show(this);
        // These are the keys onSaveInstanceState writes; tipo holds the saved item.type.
        int tipo = savedInstanceState.getInt("tipo");
        int id = savedInstanceState.getInt("id");
        double lat = savedInstanceState.getDouble("lat");
        double lon = savedInstanceState.getDouble("long");
        
        CompanyItem company = null;
        // Type 1 rebuilds an Offer by id, type 2 a CompanyItem by companyId; any other value
        // starts no load.
        switch (tipo)
        {
        case 1: 
          Offer off = new Offer();
          off.id = id;
          off.load(new UbicacionResultCallback(this, lat, lon));
          
          break;
        case 2: 
          company = new CompanyItem();
          company.companyId = id;
          company.load(new LocationResultCallback(this, lat, lon));
        }
      }
    }
    else
    {
      this.item = tmp;
      bindView();
    }
  }
  
  /**
   * Ids 1 (share inside the app) and 2 (share through other apps) must match the cases in
   * onContextItemSelected.
   */
  @Override
  public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
  {
    menu.setHeaderTitle(getString(R.string.Compartir) + "...");
    menu.add(0, 1, 0, R.string.compartirPorTok);
    menu.add(0, 2, 0, getString(R.string.textoMas) + "...");
  }
  
  /**
   * Builds the action menu from the item's data with ids 1 chat, 2 mail, 3 call, 4 web and 5
   * share, matching onOptionsItemSelected. While sharedItem is null the method returns before
   * touching item, which may still be null during a reload, so the menu stays empty.
   */
  @Override
  public final boolean onCreateOptionsMenu(Menu menu)
  {
    this.optionsMenu = menu;
    if (sharedItem == null) {
      return true;
    }
    super.onCreateOptionsMenu(menu);
    // The chat entry appears only when the offer or company has a nonzero appUserId; both branches
    // add the same id 1.
    if (((this.item instanceof Offer)) && 
      (((Offer)this.item).appUserId != 0)) {
      menu.add(0, 1, 0, R.string.UbicacionMenuTok).setIcon(R.drawable.icono_menu_tok);
    }
    if (((this.item instanceof CompanyItem)) && 
      (((CompanyItem)this.item).appUserId != 0)) {
      menu.add(0, 1, 0, R.string.UbicacionMenuTok).setIcon(R.drawable.icono_menu_tok);
    }
    // The shared PhoneHelper is created on first use.
    if (AppConfig.phoneHelper == null) {
      AppConfig.phoneHelper = new PhoneHelper();
    }
    boolean hasSim = false;
    // The call entry needs a SIM: states 0 and 1 (TelephonyManager SIM_STATE_UNKNOWN and
    // SIM_STATE_ABSENT) throw NoSimException, caught just below, so hasSim stays false; any other
    // state sets it true.
    try
    {
      AppConfig.getDeviceInfo();
      int simState = ((TelephonyManager)ApplicationService.appContext.getSystemService("phone")).getSimState();
      if (simState == 1 || simState == 0) {
        throw new NoSimException();
      }
      hasSim = true;
    }
    catch (NoSimException e)
    {
      // no usable SIM card: calls are not offered
    }
    if (hasSim) {
      // Even with a SIM, a null or empty phone number adds no call entry.
      if ((this.item.phone != null) && (!this.item.phone.equals(""))) {
        menu.add(0, 3, 0, R.string.UbicacionMenuLlamar).setIcon(R.drawable.icono_menu_llamar);
      }
    }
    if ((this.item.email != null) && (!this.item.email.equals(""))) {
      menu.add(0, 2, 0, R.string.UbicacionMenuMail).setIcon(R.drawable.icono_menu_mail);
    }
    // Only companies carry a website; a null or empty one adds no web entry.
    if ((this.item instanceof CompanyItem))
    {
      String web = ((CompanyItem)this.item).website;
      if ((web != null) && (!web.equals(""))) {
        menu.add(0, 4, 0, R.string.UbicacionMenuWeb).setIcon(R.drawable.icono_menu_web);
      }
    }
    // Share is added in every case and leads through id 5 in onOptionsItemSelected to the context
    // menu.
    menu.add(0, 5, 0, R.string.Compartir).setIcon(R.drawable.icono_menu_compartir);
    return true;
  }
  
  @Override
  public final void onDestroy()
  {
    ((ImageStore)AppConfig.getImageStore()).clearTmp();
    super.onDestroy();
  }
  
  /**
   * Ids come from onCreateOptionsMenu. Id 1, and id 4 for a non-company, break out of the switch
   * to the chat code after it; every other case returns inside the switch.
   */
  @Override
  public final boolean onOptionsItemSelected(MenuItem item)
  {
    super.onOptionsItemSelected(item);
    switch (item.getItemId())
    {
    case 1: 
      break;
    // The share choices are a context menu anchored to the ivServicioPerfecto view, registered
    // here on demand and opened at once.
    case 5: 
      ImageView btn = (ImageView)findViewById(IdResources.ivServicioPerfecto);
      registerForContextMenu(btn);
      btn.showContextMenu();
      return true;
    case 3: 
      // Any exception while dialling, not only a missing number, ends in the call error dialog.
      try
      {
        if (AppConfig.phoneHelper == null) {
          AppConfig.phoneHelper = new PhoneHelper();
        }
        PhoneHelper.call(this.item.phone);
      }
      catch (Exception e)
      {
        ApplicationService.showErrorDialog(getApplicationContext(), getString(R.string.ErrorLlamada));
      }
      return true;
    case 4: 
      if ((this.item instanceof CompanyItem))
      {
        String url;
        if (!((CompanyItem)this.item).website.startsWith("http://") && !((CompanyItem)this.item).website.startsWith("https://")) {
          url = "http://" + ((CompanyItem)this.item).website;
        } else {
          url = ((CompanyItem)this.item).website;
        }
        if (url != null)
        {
          startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
        }
        return true;
      }
      // not a company: open the chat below
      break;
    case 2: 
      // Offers (tipo 1) get a subject made of a fixed prefix plus the title; companies and unbound
      // screens get an empty subject. The container is created on first use before sending.
      if (this.tipo == 1)
      {
        if (AppConfig.container == null) {
          AppConfig.container = new AppContainer(0);
        }
        AppContainer.sendEmail(this.item.email, StringUtils2.builder("Charla: ").append(this.item.title).toString());
      }
      else
      {
        if (AppConfig.container == null) {
          AppConfig.container = new AppContainer(0);
        }
        AppContainer.sendEmail(this.item.email, "");
      }
      return true;
    default: 
      return true;
    }
    // Reached for id 1, and for id 4 only when the item is not a company; the chat goes to the
    // owning app user of the company or offer through ensureLoadedThenOpenChat, which shows a
    // progress dialog while it works.
    if ((this.item instanceof CompanyItem)) {
      ensureLoadedThenOpenChat(((CompanyItem)this.item).appUserId);
    }
    if ((this.item instanceof Offer)) {
      ensureLoadedThenOpenChat(((Offer)this.item).appUserId);
    }
    return true;
  }
  
  /**
   * Calls clearTmp on the image store whenever the screen leaves the foreground, as onDestroy does
   * as well.
   */
  @Override
  public final void onPause()
  {
    ((ImageStore)AppConfig.getImageStore()).clearTmp();
    super.onPause();
  }
  
  @Override
  public final void onSaveInstanceState(Bundle outState)
  {
    // item.type is stored under "tipo", which onCreate uses to pick Offer or CompanyItem when
    // restoring.
    if (this.item == null)
    {
      // still reloading: keep the keys restored in onCreate
      if (this.restoredState != null) {
        outState.putAll(this.restoredState);
      }
      super.onSaveInstanceState(outState);
      return;
    }
    // The item's id and location go into the bundle; onCreate passes lat and long to the load
    // callbacks of the rebuilt item.
    outState.putInt("tipo", this.item.type);
    outState.putInt("id", this.item.id);
    outState.putDouble("lat", this.item.location.latitude);
    outState.putDouble("long", this.item.location.longitude);
    super.onSaveInstanceState(outState);
  }
  
  @Override
  public final void onStart()
  {
    super.onStart();
  }
  
  /**
   * Needs item non-null. Inflates the layout for item.type, sets tipo, hides optional blocks,
   * fills the views and starts their loads; a type other than 1 or 2 leaves the content view
   * unset. setContentView has to come before the holder getters, because they look views up in the
   * inflated layout.
   */
  public final void bindView()
  {
    switch (this.item.type)
    {
    case 1: 
    {
      setContentView(R.layout.activity_oferta);
      this.tipo = 1;
      OfertaViews vistas = getOfertaViews();
      // 4 is View.INVISIBLE and keeps room for the company row and contact block; 8 is View.GONE
      // and collapses comments, prices and validity until data turns them back to 0
      // (View.VISIBLE).
      vistas.logotipo.setVisibility(4);
      vistas.nombreEmpresa.setVisibility(4);
      vistas.datosContacto.setVisibility(4);
      vistas.senalizador.setVisibility(4);
      vistas.comentarioPerfil.setVisibility(8);
      vistas.masComentarios.setVisibility(8);
      vistas.comentariosLayout.setVisibility(8);
      vistas.precios.setVisibility(8);
      vistas.valido.setVisibility(8);
      
      Offer offer = (Offer)this.item;
      if (offer.startDate != null)
      {
        // Dates use the pattern yyyy-MM-dd HH:mm:ss. A parse failure is logged and leaves that
        // date without text, and the end date too when the start fails, while the validity block
        // still becomes visible.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date desde = null;Date hasta = null;
        try
        {
          desde = sdf.parse(offer.startDate);
          hasta = sdf.parse(offer.endDate);
        }
        catch (ParseException e)
        {
          ((ErrorLogger)ServiceLocator.getErrorLogger()).log(e);
        }
        vistas.desde.setText(desde != null ? desde.toLocaleString() : null);
        vistas.hasta.setText(hasta != null ? hasta.toLocaleString() : null);
        
        vistas.valido.setVisibility(0);
      }
      // oldPrice -1.0 means no price block at all. Otherwise both prices show with a euro sign, so
      // oldPrice 20.0 shows "20.0€"; an oldPrice of 0.0 hides the old price and the SMS notice but
      // keeps the current price.
      if (offer.oldPrice != -1.0D)
      {
        vistas.precioAnterior.setText(offer.oldPrice + "€");
        if (offer.oldPrice == 0.0D)
        {
          vistas.precioAnterior.setVisibility(4);
          vistas.avisoSms.setVisibility(4);
        }
        vistas.precioActual.setText(offer.price + "€");
        
        vistas.precios.setVisibility(0);
      }
      // The score is halved for the rating bar, so a score of 8 shows 4 stars.
      vistas.valoracion.setRating(this.item.score / 2);
      
      vistas.ayudanosMejorar.setOnClickListener(new UbicacionHelpClickListener(this));
      vistas.ayuda.setOnClickListener(new AyudaClickListener(this));
      
      // load the offer's company in the background
      com.QuariMex.pulpiandroid.UbicacionResultCallback companyCallback = new com.QuariMex.pulpiandroid.UbicacionResultCallback(this, vistas);
      ServiceLocator.getPushStorage();
      int companyId = offer.companyId;
      // The companyCallback built above is the UbicacionResultCallback from this package, named in
      // full to avoid the one imported from app.listeners3; Offer.CompanyCallback wraps it as the
      // result target of OfferCompanyTask, which runs on its own thread.
      Offer.CompanyCallback loadCallback = offer.new CompanyCallback(companyCallback);
      ApiClient api = (ApiClient)AppContainer.getApi();
      new Thread(new OfferCompanyTask(api, companyId, loadCallback)).start();
      
      // The item's listener receives a list that ItemLoadedCallback treats as the comments and
      // shows later on the UI thread.
      this.item.addListener(new ItemLoadedCallback(this.item, vistas));
      
      vistas.valorarTexto.setOnClickListener(new UbicacionLocationClickListener(this));
      
      vistas.valorarLayout.setOnClickListener(new LocationClickListener(this));
      
      vistas.valoracion.setOnClickListener(new LocationAltClickListener(this));
        
      vistas.comentar.setOnClickListener(new OpenCommentListener(this));
      
      vistas.titulo.setText(offer.title);
      
      // Newlines become <br /> before Html.fromHtml, which would otherwise fold them into spaces.
      vistas.descripcion.setText(Html.fromHtml(offer.description.replace("\n", "<br />")));
      
      vistas.leerMas.setOnClickListener(new LocationReadMoreClickListener(this, offer));
      // With no image ids the gallery block is hidden; the adapter is still set and reports zero
      // pages.
      if (offer.imageIds.size() == 0) {
        vistas.galeriaLayout.setVisibility(8);
      }
      vistas.galeria.setAdapter(new GaleriaAdapter(this));
      // The directions button is hidden in the offer layout but still gets its listener.
      vistas.comoLlegar.setVisibility(4);
      
      vistas.comoLlegar.setOnClickListener(new UbicacionButtonClickListener(this));
      
      break;
    }
    case 2: 
    {
      // Company screen: the title is set, then perfil_empresa is inflated; the optional blocks
      // start GONE and the comment button VISIBLE.
      setTitle(R.string.textoTituloEmpresa);
      setContentView(R.layout.perfil_empresa);
      this.tipo = 2;
      EmpresaViews vistas = getEmpresaViews();
      vistas.muestraOferta.setVisibility(8);
      vistas.masOfertas.setVisibility(8);
      vistas.muestraComentario.setVisibility(8);
      vistas.descCorta.setVisibility(8);
      vistas.leerMas.setVisibility(8);
      vistas.masComentarios.setVisibility(8);
      vistas.comentariosLayout.setVisibility(8);
      vistas.ofertasLayout.setVisibility(8);
      
      vistas.comentar.setVisibility(0);
      // The subscription button is shown only for a nonzero subscriptionId; otherwise its
      // visibility is whatever the layout sets.
      if (((CompanyItem)this.item).subscriptionId != 0) {
        vistas.suscripcion.setVisibility(0);
      }
      vistas.suscripcion.setOnClickListener(new UbicacionSubscriptionClickListener(this));
      
      vistas.ayudanosMejorar.setOnClickListener(new UbicacionHelpClickListener(this));
      
      vistas.ayuda.setOnClickListener(new OpenHelpClickListener(this));
      
      this.item.addListener(new ItemLoadedCallback(this.item, vistas));
      CompanyItem company = (CompanyItem)this.item;
      
      LocationListCallback lstCallback = new LocationListCallback(this);
      // Offers already on the company go straight to LocationListCallback on this thread;
      // otherwise OfferLoadTask fetches them on a new thread and OffersCallback passes them on.
      ArrayList<Coordinates> ofertas; if ((ofertas = company.offers) == null) {
        // the company's offers are not known yet: load them in the background
        ServiceLocator.getPushStorage();
        int companyId = company.companyId;
        CompanyItem.OffersCallback offersCallback = company.new OffersCallback(lstCallback);
        ApiClient api = (ApiClient)AppContainer.getApi();
        new Thread(new OfferLoadTask(api, companyId, offersCallback)).start();
      } else {
        lstCallback.onResult(ofertas);
      }
      vistas.valoracionLayout.setOnClickListener(new UbicacionButtonListener(this));
        
      vistas.leerMas.setOnClickListener(new UbicacionSendListener(this));
      
      // Same halving as for offers: a score of 6 shows 3 stars.
      vistas.valoracion.setRating(this.item.score / 2);
      
      if (this.item.imageIds.size() == 0) {
        vistas.galeriaLayout.setVisibility(8);
      }
      vistas.galeria.setAdapter(new GaleriaAdapter(this));
      
      vistas.comentar.setOnClickListener(new UbicacionCommentClickListener(this));
      vistas.comoLlegar.setOnClickListener(new UbicacionMapClickListener(this));
      
      vistas.nombre.setText(this.item.title);
      // The short description keeps its HTML with newlines turned into <br />; the long one is
      // shown as plain text with tags stripped by a lazy regex, so "<b>Open</b> daily" becomes
      // "Open daily".
      if (((CompanyItem)this.item).shortDescription != null)
      {
        vistas.descCorta.setVisibility(0);
        vistas.descCorta.setText(Html.fromHtml(((CompanyItem)this.item).shortDescription.replace("\n", "<br />")));
      }
      if (((CompanyItem)this.item).longDescription != null)
      {
        vistas.descLarga.setVisibility(0);
        vistas.descLarga.setText(((CompanyItem)this.item).longDescription.replaceAll("\\<.*?>", ""));
      }
      // Address, phone and email are joined with CRLF; a null field appears as the text "null", as
      // string concatenation gives.
      vistas.datosContacto.setText(this.item.address + "\r\n" + this.item.phone + "\r\n" + this.item.email);
      // imageId 0 means the company has no logo. A bitmap cached on the item is reused, and
      // otherwise LogoCallback loads it and stores it back.
      if (this.item.imageId == 0)
      {
        vistas.logo.setVisibility(8);
      }
      else if (this.item.image != null)
      {
        vistas.logo.setVisibility(0);
        vistas.logo.setImageBitmap((Bitmap)this.item.image);
      }
      else
      {
        ((PushQueue)ServiceLocator.getPushStorage()).loadPage(this.item.imageId, 0, new LogoCallback(vistas));
      }
      break;
    }
    }
  }
  
  /**
   * Looks up the company layout's views once and caches them in empresaViews. It must run after
   * setContentView(perfil_empresa), because an earlier call would cache nulls for good. Several
   * ids (bLeerMas, botonComoLlegar, bAyuda, bAyudanosMejorar, botonSuscripcion) are shared with
   * the offer layout.
   */
  public final EmpresaViews getEmpresaViews()
  {
    if (this.empresaViews == null)
    {
      this.empresaViews = new EmpresaViews();
      this.empresaViews.logo = ((ImageView)findViewById(IdResources.ivLogoPerfilEmpresa));
      this.empresaViews.nombre = ((TextView)findViewById(IdResources.tvPerfilEmpresaNombre));
      this.empresaViews.descCorta = ((TextView)findViewById(IdResources.tvPerfilEmpresaDescCorta));
      this.empresaViews.descLarga = ((TextView)findViewById(IdResources.tvPerfilEmpresaDescLarga));
      this.empresaViews.datosContacto = ((TextView)findViewById(IdResources.tvDatosContacto));
      this.empresaViews.muestraOferta = findViewById(IdResources.PerfilEmpresaMuestraOferta);
      this.empresaViews.muestraComentario = findViewById(IdResources.PerfilEmpresaMuestraComentario);
      this.empresaViews.galeria = ((ViewPager)findViewById(IdResources.gPerfilEmpresaGaleria));
      this.empresaViews.leerMas = ((Button)findViewById(IdResources.bLeerMas));
      this.empresaViews.masComentarios = ((Button)findViewById(IdResources.bPerfilEmpresaMasComentarios));
      this.empresaViews.masOfertas = ((Button)findViewById(IdResources.bPerfilEmpresaMasOfertas));
      this.empresaViews.comentar = ((Button)findViewById(IdResources.bPerfilEmpresaComentar));
      this.empresaViews.comoLlegar = ((Button)findViewById(IdResources.botonComoLlegar));
      findViewById(IdResources.tvPerfilEmpresaValorar);
      this.empresaViews.valoracion = ((RatingBar)findViewById(IdResources.ratingBarPerfilEmpresa));
      this.empresaViews.valoracionLayout = ((LinearLayout)findViewById(IdResources.Valoracion));
      this.empresaViews.galeriaLayout = ((LinearLayout)findViewById(IdResources.LinearLayoutGaleriaEmpresa));
      this.empresaViews.comentariosLayout = ((LinearLayout)findViewById(IdResources.LinearLayoutComentariosEmpresa));
      this.empresaViews.ofertasLayout = ((LinearLayout)findViewById(IdResources.LinenearLayoutO));
      this.empresaViews.ayudanosMejorar = ((Button)findViewById(IdResources.bAyudanosMejorar));
      this.empresaViews.ayuda = ((Button)findViewById(IdResources.bAyuda));
      findViewById(IdResources.ivServicioPerfecto);
      this.empresaViews.suscripcion = ((Button)findViewById(IdResources.botonSuscripcion));
      findViewById(IdResources.webView1);
    }
    return this.empresaViews;
  }
  
  /**
   * Offer counterpart: caches the views of activity_oferta in ofertaViews on first call, with the
   * same need to run after setContentView.
   */
  public final OfertaViews getOfertaViews()
  {
    if (this.ofertaViews == null)
    {
      this.ofertaViews = new OfertaViews();
      this.ofertaViews.titulo = ((TextView)findViewById(IdResources.tvTituloOferta));
      this.ofertaViews.descripcion = ((TextView)findViewById(IdResources.tvDescripcionOferta));
      this.ofertaViews.logotipo = ((ImageView)findViewById(IdResources.ivLogotipoEmpresa));
      this.ofertaViews.senalizador = ((ImageView)findViewById(IdResources.ivSenalizador1));
      this.ofertaViews.galeria = ((ViewPager)findViewById(IdResources.galeriaImagenesOferta));
      this.ofertaViews.datosContacto = ((TextView)findViewById(IdResources.tvDatosContacto1));
      this.ofertaViews.nombreEmpresa = ((TextView)findViewById(IdResources.tvNombreEmpresaOferta));
      this.ofertaViews.leerMas = ((Button)findViewById(IdResources.bLeerMas));
      this.ofertaViews.masComentarios = ((Button)findViewById(IdResources.bMasComentarios));
      this.ofertaViews.comentar = ((Button)findViewById(IdResources.bComentarOferta));
      this.ofertaViews.comoLlegar = ((Button)findViewById(IdResources.botonComoLlegar));
      this.ofertaViews.comentarioPerfil = findViewById(IdResources.PerfilOfertaComentario);
      this.ofertaViews.valorarTexto = ((TextView)findViewById(IdResources.tvOfertaValorar));
      this.ofertaViews.valoracion = ((RatingBar)findViewById(IdResources.rbValoracionOferta));
      this.ofertaViews.progreso = ((ProgressBar)findViewById(IdResources.pbEsperandoDatosEmpresa));
      // The company row (logo, name, signpost) and the block holding the contact data.
      this.ofertaViews.datosLayout = ((LinearLayout)this.ofertaViews.nombreEmpresa.getParent());
      // Both parent casts need those views to sit directly inside a LinearLayout; any other parent
      // throws ClassCastException here.
      this.ofertaViews.extraLayout = ((LinearLayout)this.ofertaViews.datosContacto.getParent());
      this.ofertaViews.valorarLayout = ((LinearLayout)findViewById(IdResources.ValorarOferta));
      this.ofertaViews.galeriaLayout = ((LinearLayout)findViewById(IdResources.LinearLayoutGaleriaOferta));
      this.ofertaViews.comentariosLayout = ((LinearLayout)findViewById(IdResources.LinearLayoutComentariosOferta));
      this.ofertaViews.ayudanosMejorar = ((Button)findViewById(IdResources.bAyudanosMejorar));
      this.ofertaViews.ayuda = ((Button)findViewById(IdResources.bAyuda));
      findViewById(IdResources.ivServicioPerfecto);
      this.ofertaViews.suscripcion = ((Button)findViewById(IdResources.botonSuscripcion));
      this.ofertaViews.precios = ((RelativeLayout)findViewById(IdResources.layPrecios));
      this.ofertaViews.valido = ((RelativeLayout)findViewById(IdResources.layValido));
      this.ofertaViews.precioAnterior = ((TextView)findViewById(IdResources.precioAnterior));
      this.ofertaViews.precioActual = ((TextView)findViewById(IdResources.precioActual));
      this.ofertaViews.desde = ((TextView)findViewById(IdResources.desde));
      this.ofertaViews.hasta = ((TextView)findViewById(IdResources.hasta));
      this.ofertaViews.avisoSms = ((TextView)findViewById(IdResources.tvAvisoSMS));
    }
    return this.ofertaViews;
  }
  
  /**
   * Shows title and text in a dialog built from dialogo_leer_mas, combining them through the f_2
   * helpers with "\r\n" passed next to the text. A null title or text is skipped, and with both
   * null the dialog shows an empty string. The close button dismisses the dialog through
   * DismissDialogClickListener.
   */
  public static void showReadMoreDialog(UbicacionActivity activity, String title, String text)
  {
    String textoDialogo = "";
    if (title != null) {
      textoDialogo = androidx.activity.f_2.n("", title);
    }
    if (text != null) {
      textoDialogo = androidx.activity.f_2.o(textoDialogo, "\r\n", text);
    }
    // Inflated with the activity's dialogoLeerMas view as parent; the dialog uses the view this
    // inflation returns.
    View vCerrar = activity.getLayoutInflater().inflate(R.layout.dialogo_leer_mas, (ViewGroup)activity.findViewById(IdResources.dialogoLeerMas));
    
    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    TextView tvDescLarga = (TextView)vCerrar.findViewById(IdResources.tvLeerMas);
    builder.setView(vCerrar);
    tvDescLarga.setText(textoDialogo);
    AlertDialog dialog = builder.create();
    ((Button)vCerrar.findViewById(IdResources.botonCerrarDialogo)).setOnClickListener(new DismissDialogClickListener(dialog, 0));
    
    dialog.show();
  }
  
  /**
   * The send button's RatingSubmitListener gets the dialog and its rating bar, so it can read the
   * chosen rating when pressed.
   */
  public static void showRatingDialog(UbicacionActivity activity)
  {
    View vValorar = activity.getLayoutInflater().inflate(R.layout.dialogo_valoracion, (ViewGroup)activity.findViewById(IdResources.dialogoValoracion));
    
    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    RatingBar rbValoracion = (RatingBar)vValorar.findViewById(IdResources.rbDialogoValoracion);
    builder.setView(vValorar);
    
    AlertDialog dialog = builder.create();
    ((Button)vValorar.findViewById(IdResources.botonEnviarValoracion)).setOnClickListener(new RatingSubmitListener(activity, dialog, rbValoracion));
    
    dialog.show();
  }
  
  /**
   * Looks the contact up by id and hands it to Chat through the static selectedContact, which is
   * null when the repository does not hold it. It also dismisses the progress dialog shown by
   * ensureLoadedThenOpenChat and turns tagged mode off before starting Chat.
   */
  public final void openChat(int id)
  {
    Chat.selectedContact = ((ContactRepository)ServiceLocator.getConnectionManager()).findContactById(id);
    ((DialogHelper)ServiceLocator.getDialogHelper()).dismiss();
    MensajesEtiquetados.taggedMode = false;
    startActivity(new Intent(this, Chat.class));
  }
  
  /**
   * Shows the progress dialog first; openChat dismisses it, or the sync callback when it fails. A
   * known contact opens at once, and an unknown one is fetched on the shared thread pool first.
   */
  public final void ensureLoadedThenOpenChat(final int id)
  {
    ((DialogHelper)ServiceLocator.getDialogHelper()).show(this);
    if (((ContactRepository)ServiceLocator.getConnectionManager()).findContactById(id) == null)
    {
      // the contact is not known yet: fetch it first, then open the chat
      loaded = false;
      // The sync task takes a list of ids; here it holds just this one.
      ArrayList<Integer> ids = new ArrayList();
      ids.add(Integer.valueOf(id));
      ConnectionManager manager = ServiceLocator.getConnectionManager();
      Callback callback = new Callback()
      {
        @Override
        public final void onResult(Object result)
        {
          // The task's result must be a Boolean: true opens the chat, which repeats the lookup,
          // and false only dismisses the dialog.
          if (((Boolean)result).booleanValue()) {
            UbicacionActivity.this.openChat(id);
          } else {
            ((DialogHelper)ServiceLocator.getDialogHelper()).dismiss();
          }
        }
      };
      ContactRepository repository = (ContactRepository)manager;
      // Runs on AsyncTask's shared thread pool rather than its default serial queue, so it does
      // not wait behind other tasks.
      new ContactSyncTask(repository, ids, callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }
    else
    {
      loaded = true;
    }
    // loaded is true only when the contact was already known. On the fetch path the chat is opened
    // by the callback instead, and only when the sync reports true; otherwise the callback
    // dismisses the progress dialog shown above.
    if (loaded) {
      openChat(id);
    }
  }
  
  /**
   * Opens a directions link from the device's current location (saddr) to the item's (daddr), for
   * example saddr=40.41,-3.70&daddr=41.38,2.17. Any failure, including a null location, shows the
   * generic error dialog.
   */
  public static void openMaps(UbicacionActivity activity)
  {
    try
    {
      LocationHelper loc = (LocationHelper)AppConfig.getLocationService();
      GeoPoint point = loc.getLocation();
      activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://maps.google.com/maps?saddr=" + point.latitude + "," + point.longitude + "&daddr=" + activity.item.location.latitude + "," + activity.item.location.longitude)));
    }
    catch (Exception e)
    {
      ApplicationService.showGenericErrorDialog(activity);
    }
  }
  
  /**
   * View holder for activity_oferta, filled once by getOfertaViews and passed to the company and
   * comment callbacks.
   */
  public final class OfertaViews
  {
    public TextView titulo;
    public TextView descripcion;
    public ImageView logotipo;
    public ImageView senalizador;
    public ViewPager galeria;
    public TextView datosContacto;
    public TextView nombreEmpresa;
    public Button leerMas;
    public Button masComentarios;
    public Button comentar;
    public Button comoLlegar;
    public View comentarioPerfil;
    public TextView valorarTexto;
    public RatingBar valoracion;
    public ProgressBar progreso;
    public LinearLayout datosLayout;
    public LinearLayout extraLayout;
    public LinearLayout valorarLayout;
    public LinearLayout galeriaLayout;
    public LinearLayout comentariosLayout;
    public Button ayudanosMejorar;
    public Button ayuda;
    public Button suscripcion;
    public RelativeLayout precios;
    public RelativeLayout valido;
    public TextView precioActual;
    public TextView precioAnterior;
    public TextView avisoSms;
    public TextView desde;
    public TextView hasta;
  }
  
  /**
   * View holder for perfil_empresa, filled once by getEmpresaViews and used by bindView,
   * ItemLoadedCallback and LogoCallback.
   */
  public final class EmpresaViews
  {
    public ImageView logo;
    public TextView nombre;
    public TextView descCorta;
    public TextView descLarga;
    public TextView datosContacto;
    public View muestraOferta;
    public View muestraComentario;
    public ViewPager galeria;
    public Button leerMas;
    public Button masComentarios;
    public Button masOfertas;
    public Button comentar;
    public Button comoLlegar;
    public RatingBar valoracion;
    public LinearLayout valoracionLayout;
    public LinearLayout galeriaLayout;
    public LinearLayout comentariosLayout;
    public LinearLayout ofertasLayout;
    public Button ayudanosMejorar;
    public Button ayuda;
    public Button suscripcion;
  }
  
  /**
   * Opens ListaResultadosView on a list of items handed over through its static pendingResults,
   * with caller set to UbicacionActivity. The location lookup runs before the screen starts, so an
   * exception from it, or from starting the activity, shows the generic error dialog instead.
   */
  public final class ResultadosClickListener
    implements View.OnClickListener
  {
    public ArrayList<Coordinates> resultados;
    
    public ResultadosClickListener(ArrayList<Coordinates> resultados)
    {
      this.resultados = resultados;
    }
    
    @Override
    public final void onClick(View v)
    {
      try
      {
        ListaResultadosView.pendingResults = this.resultados;
        ((LocationHelper)AppConfig.getLocationService()).getLocation();
        Intent i = new Intent();
        i.putExtra("caller", "UbicacionActivity");
        i.setClass(UbicacionActivity.this, ListaResultadosView.class);
        UbicacionActivity.this.startActivity(i);
      }
      catch (Exception e)
      {
        ApplicationService.showGenericErrorDialog(UbicacionActivity.this.getApplicationContext());
      }
    }
  }
  
  /**
   * Opens ListaComentarios with the comments and the current item handed over through static
   * fields, set before startActivity.
   */
  public final class ComentariosClickListener
    implements View.OnClickListener
  {
    public ArrayList<Comment> comentarios;
    
    public ComentariosClickListener(ArrayList<Comment> comentarios)
    {
      this.comentarios = comentarios;
    }
    
    @Override
    public final void onClick(View v)
    {
      try
      {
        UbicacionActivity.sharedComentarios = this.comentarios;
        ListaComentarios.place = UbicacionActivity.this.item;
        Intent i = new Intent();
        i.setClass(UbicacionActivity.this, ListaComentarios.class);
        UbicacionActivity.this.startActivity(i);
      }
      catch (Exception e)
      {
        ApplicationService.showGenericErrorDialog(UbicacionActivity.this.getApplicationContext());
      }
    }
  }
  
  /**
   * Receives the company logo requested from the push storage in bindView and holds the company
   * views it has to update.
   */
  public final class LogoCallback
    implements Callback<Object>
  {
    public UbicacionActivity.EmpresaViews empresaViews;
    
    public LogoCallback(UbicacionActivity.EmpresaViews empresaViews)
    {
      this.empresaViews = empresaViews;
    }
    
    @Override
    public final void onResult(final Object loaded)
    {
      // Posted to the UI thread because views may only be changed there. Storing item.image lets
      // bindView skip the load next time.
      UbicacionActivity.this.runOnUiThread(new Runnable()
      {
        @Override
        public final void run()
        {
          UbicacionActivity.this.item.image = loaded;
          UbicacionActivity.LogoCallback.this.empresaViews.logo.setVisibility(0);
          UbicacionActivity.LogoCallback.this.empresaViews.logo.setImageBitmap((Bitmap)loaded);
        }
      });
    }
  }
  
  /**
   * Receives a gallery image for one page: position says where to cache it in item.images and
   * image is that page's view. The constructor makes sure the holder for item.type exists,
   * building it if needed.
   */
  public final class ImageCallback
    implements Callback<Object>
  {
    public int position;
    public ImageView image;
    
    public ImageCallback(int position, ImageView image)
    {
      this.position = position;
      this.image = image;
      switch (UbicacionActivity.this.item.type)
      {
      case 1: 
        UbicacionActivity.this.getOfertaViews();
        break;
      case 2: 
        UbicacionActivity.this.getEmpresaViews();
        break;
      }
    }
    
    @Override
    public final void onResult(final Object loaded)
    {
      UbicacionActivity.this.runOnUiThread(new Runnable()
      {
        @Override
        public final void run()
        {
          // Caching by position lets instantiateItem reuse the bitmap when the page is created
          // again.
          UbicacionActivity.this.item.images.put(UbicacionActivity.ImageCallback.this.position, loaded);
          UbicacionActivity.ImageCallback.this.image.setImageBitmap((Bitmap)loaded);
        }
      });
    }
  }
  
  /**
   * Pages the item's gallery images; the count follows item.imageIds and each page is an ImageView
   * created on demand.
   */
  public final class GaleriaAdapter
    extends PagerAdapter
  {
    public Context context;
    
    public GaleriaAdapter(Context context)
    {
      this.context = context;
    }
    
    @Override
    public final int getCount()
    {
      return UbicacionActivity.this.item.imageIds.size();
    }
    
    @Override
    public final boolean isViewFromObject(View view, Object object)
    {
      return view == object;
    }
    
    /**
     * A page reuses a bitmap cached in item.images at its position, or requests it by id and gets
     * filled when ImageCallback runs. Cached company images are capped at 213 by 120 pixels with
     * the aspect ratio kept. The view is added to the pager and returned as the page key, which
     * isViewFromObject compares by identity.
     */
    @Override
    public final Object instantiateItem(View container, final int position)
    {
      ImageView img = new ImageView(this.context);
      switch (UbicacionActivity.this.item.type)
      {
      case 1: 
        if (UbicacionActivity.this.item.images.get(position) != null)
        {
          img.setImageBitmap((Bitmap)UbicacionActivity.this.item.images.get(position));
        }
        else
        {
          ((PushQueue)ServiceLocator.getPushStorage()).loadPage(UbicacionActivity.this.item.imageIds.get(position).intValue(), 0, new ImageCallback(position, img));
        }
        break;
      case 2: 
        if (UbicacionActivity.this.item.images.get(position) != null)
        {
          img.setAdjustViewBounds(true);
          img.setMaxHeight(120);
          img.setMaxWidth(213);
          img.setImageBitmap((Bitmap)UbicacionActivity.this.item.images.get(position));
        }
        else
        {
          ((PushQueue)ServiceLocator.getPushStorage()).loadPage(UbicacionActivity.this.item.imageIds.get(position).intValue(), 0, new ImageCallback(position, img));
        }
        break;
      }
      // Tapping a page opens Galeria at this position; the ids and start page go through Galeria's
      // static fields before the activity starts.
      img.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public final void onClick(View ivFotoPerfil)
        {
          Context context = UbicacionActivity.this;
          // The gallery opens with this screen's item. Galeria receives its ids and start page
          // through static fields.
          Coordinates shared = UbicacionActivity.this.item;
          if (shared != null)
          {
            Intent intent = new Intent(context, Galeria.class);
            ArrayList<Integer> previousIds = Galeria.imageIds;
            Galeria.imageIds = shared.imageIds;
            Galeria.startPosition = position;
            context.startActivity(intent);
          }
        }
      });
      ((ViewPager)container).addView(img);
      return img;
    }
    
    /**
     * Removes the ImageView that instantiateItem returned for this page.
     */
    @Override
    public final void destroyItem(View container, int position, Object object)
    {
      ((ViewPager)container).removeView((ImageView)object);
    }
    
    /**
     * Each page takes 80% of the pager width, so part of the next page shows beside it.
     */
    @Override
    public final float getPageWidth(int position)
    {
      return 0.8F;
    }
  }
  
  /**
   * Receives the item's loaded comment list and posts CommentsLoadedRunnable with it to the UI
   * thread; holds whichever view holder matches item.type.
   */
  public final class ItemLoadedCallback
    implements Callback
  {
    public Coordinates item;
    public UbicacionActivity.EmpresaViews empresaViews;
    public UbicacionActivity.OfertaViews ofertaViews;
    
    public ItemLoadedCallback(Coordinates item, Object views)
    {
      this.item = item;
      // The holder type must follow item.type. Passing the other holder throws ClassCastException.
      if (item.type == 2) {
        this.empresaViews = ((UbicacionActivity.EmpresaViews)views);
      } else {
        this.ofertaViews = ((UbicacionActivity.OfertaViews)views);
      }
    }
    
    @Override
    public final void onResult(Object loaded)
    {
      // The result is cast to a raw list and later read as Comment objects.
      ArrayList comentarios = (ArrayList)loaded;
      UbicacionActivity.this.runOnUiThread(new CommentsLoadedRunnable(this, comentarios));
    }
  }
  
  /**
   * Shows the comments an item loaded: the first one in its panel (bindComment) and, when there
   * are more, the button to the full list.
   */
  public final class CommentsLoadedRunnable
    implements Runnable
  {
    public ItemLoadedCallback owner;
    public ArrayList<Comment> comentarios;

    public CommentsLoadedRunnable(ItemLoadedCallback owner, ArrayList<Comment> comentarios)
    {
      this.owner = owner;
      this.comentarios = comentarios;
    }

    @Override
    public final void run()
    {
      // Comments are stored on the item first because bindComment reads item.comments, not this
      // list.
      this.owner.item.comments = this.comentarios;
      View panel;
      Button more;
      LinearLayout layout;
      // empresaViews is set only for companies, so a null here means the offer views are in use.
      if (this.owner.empresaViews != null)
      {
        panel = this.owner.empresaViews.muestraComentario;
        more = this.owner.empresaViews.masComentarios;
        layout = this.owner.empresaViews.comentariosLayout;
      }
      else
      {
        panel = this.owner.ofertaViews.comentarioPerfil;
        more = this.owner.ofertaViews.masComentarios;
        layout = this.owner.ofertaViews.comentariosLayout;
      }
      layout.setVisibility(0);
      bindComment(UbicacionActivity.this, panel, this.owner.item);
      // A single comment shows in the panel alone; two or more also show the button that opens the
      // full list.
      if (this.comentarios.size() > 1)
      {
        more.setVisibility(0);
        more.setOnClickListener(new ComentariosClickListener(this.comentarios));
      }
    }
  }
  
  /**
   * Fills the comment panel from item.comments, which must be non-null. With comments, the first
   * one's author and text are shown and its picture and author picture are loaded through
   * callbacks. With none, the panel still shows, with the name and pictures hidden and a
   * no-comments text.
   */
  public static void bindComment(UbicacionActivity activity, View vPerfilComentario, Coordinates item)
  {
    ArrayList<Comment> comentarios = item.comments;
    if (comentarios.size() > 0)
    {
      vPerfilComentario.setVisibility(0);
      
      TextView tvNombreCreadorComentario = (TextView)vPerfilComentario.findViewById(IdResources.tvNombreCreadorComentario);
      TextView tvTextoComentario = (TextView)vPerfilComentario.findViewById(IdResources.tvTextoComentario);
      ImageView ivImagenAutor = (ImageView)vPerfilComentario.findViewById(IdResources.ivImagenAutor);
      ImageView ivImagenComentario = (ImageView)vPerfilComentario.findViewById(IdResources.ivImagenComentario);
      
      tvNombreCreadorComentario.setText(((Comment)comentarios.get(0)).authorName);
      tvTextoComentario.setText(((Comment)comentarios.get(0)).text);
      // An imageId of 0 means no comment picture, so the view is GONE; otherwise it stays
      // INVISIBLE until ImageLoadCallback fills it. The load is requested in both cases.
      if (((Comment)comentarios.get(0)).imageId == 0) {
        ivImagenComentario.setVisibility(8);
      } else {
        ivImagenComentario.setVisibility(4);
      }
      ((Comment)comentarios.get(0)).loadImage(new ImageLoadCallback(activity, ivImagenComentario));
      ((Comment)comentarios.get(0)).loadAuthorImage(new ImageViewCallback(ivImagenAutor));
    }
    else
    {
      vPerfilComentario.setVisibility(0);
      
      TextView tvNombreCreadorComentario = (TextView)vPerfilComentario.findViewById(IdResources.tvNombreCreadorComentario);
      TextView tvTextoComentario = (TextView)vPerfilComentario.findViewById(IdResources.tvTextoComentario);
      ImageView ivImagenAutor = (ImageView)vPerfilComentario.findViewById(IdResources.ivImagenAutor);
      ImageView ivImagenComentario = (ImageView)vPerfilComentario.findViewById(IdResources.ivImagenComentario);
      tvNombreCreadorComentario.setVisibility(8);
      ivImagenComentario.setVisibility(8);
      ivImagenAutor.setVisibility(8);
      tvTextoComentario.setText(activity.getResources().getString(R.string.textoAunNoHayComentarios));
    }
  }
}
