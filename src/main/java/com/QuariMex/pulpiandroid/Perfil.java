/*
 * Shows the signed-in user's profile and keeps edits to the name, status text and photo in the
 * session's user object. It uploads a new photo and pushes the profile when the screen stops.
 * onCreate fills the views from SessionManager.currentUser() and wires the listeners, while
 * ProfileViews caches the view lookups and holds the save logic; edits are copied into user when a
 * field loses focus and again in onStop. The photo is chosen through the cropper activity and
 * handled in onActivityResult, which starts UploadPictureTask with the cropped file and stores the
 * image as Base64 in user. Each change sets profileChanged, which onStop uses to decide whether to
 * restart the session and send the profile update.
 */
package com.QuariMex.pulpiandroid;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.QuariMex.Layers.FisicoLayer.Android.ApplicationService;
import com.QuariMex.ieduca.R;
import com.canhub.cropper.CropImageActivity;
import com.canhub.cropper.CropImageView;

import app.listeners.ActionClickListener;
import analytics.AnalyticsTracker;
import app.api.ServerClient;
import app.config.AppConfig;
import app.container.AppContainer;
import com.canhub.cropper.CropOptions;
import com.canhub.cropper.CropUtils;
import crop.UriUtils;
import app.errors.ApiException;
import app.ui.ImageStore;
import app.ui.ImageUtils;
import app.logging.ErrorLogger;
import app.model.UserData;
import handlers.ActivityClickListener;
import actions.AdminPickerListener;
import app.listeners3.BaseSessionActivity;
import app.listeners3.PerfilLogoutClickListener;
import app.listeners3.PerfilCambiarPwdClickListener;
import app.listeners3.PerfilEditarPaisClickListener;
import app.locator.ServiceLocator;
import app.session.SessionManager;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.json.JSONObject;

public class Perfil extends BaseSessionActivity {
	
	public AnalyticsTracker tracker;
	/**
	 * Set by any edit that differs from the stored user value; onStop reads it and clears it.
	 */
	public boolean profileChanged = false;
	public ProfileViews views;
	public static final int defaultCode = 0;
	// Usuario visualizando
    public UserData user; 
    
	/**
	 * Looks the views up on the first call and reuses the same ProfileViews afterwards, so it must
	 * not run before setContentView. It also shows the square photo view and hides the round one,
	 * so views.photo is the image actually displayed.
	 */
	public final ProfileViews getProfileViews() {
		if(views == null) {			
			views = new ProfileViews();
			views.photo = (ImageView) findViewById(R.id.perfilFoto);
			ImageView imageRound = (ImageView) findViewById(R.id.perfilFotoRedonda );
			ImageView imsquare = (ImageView) findViewById(R.id.perfilFoto );
			imageRound.setVisibility(View.GONE);
			imsquare.setVisibility(View.VISIBLE);			
			views.changePhotoLabel = (TextView) findViewById(R.id.cambiarFoto);
			views.usernameView = (TextView) findViewById(R.id.perfilUsuario);
			views.phoneView = (TextView) findViewById(R.id.perfilTelefono);
			views.nameErrorView = (TextView) findViewById(R.id.perfilErrorNombre);
			views.nameInput = (EditText) findViewById(R.id.perfilNombre);
			views.stateInput = (EditText) findViewById(R.id.perfilEstado);
			views.countryButton = (RelativeLayout) findViewById(R.id.cambiarPais);
			views.deleteAccountButton = (RelativeLayout) findViewById(R.id.perfilEliminarCuenta);
			views.changePasswordButton = (RelativeLayout) findViewById(R.id.perfilCambiarPwd);
			views.logoutButton = (RelativeLayout) findViewById(R.id.bCerrarSesion);
			// Vistas consultadas sin guardar referencia
			TextView deleteAccountText = (TextView) findViewById(R.id.textoBorrarCuenta);
			LinearLayout phoneLayout = (LinearLayout) findViewById(R.id.layTlf);
			EditText birthDateInput = (EditText) findViewById(R.id.perfilNacimiento);
			LinearLayout provinceLayout = (LinearLayout) findViewById(R.id.lyPerfilProvincia);
			TextView provinceName = (TextView) findViewById(R.id.nombreProvincia);
		}
		return views;
	}
	
	 /**
	  * Inner rather than static, so its save methods can read user and set profileChanged on the
	  * enclosing activity.
	  */
	 public final class ProfileViews {
		 	public ImageView photo;
			public TextView changePhotoLabel;
			public TextView usernameView;
			public TextView phoneView;
			public TextView nameErrorView;
			public EditText nameInput;
			public EditText stateInput;
			public RelativeLayout countryButton;
			public RelativeLayout deleteAccountButton;
			public RelativeLayout changePasswordButton;
			public RelativeLayout logoutButton;

			/**
			 * Does nothing when no user is loaded. A blank or whitespace-only name is rejected:
			 * the error label is shown and the input is reset to the stored name, so the stored
			 * name never becomes blank. Otherwise the name is stored, and profileChanged is raised
			 * only when it differs; for example, a stored "Ana" with input "Ana" leaves the flag
			 * as it was.
			 */
			public final void saveName() {
		        if (user != null) {
		        	// Guardar el nombre
		            String name = nameInput.getText().toString();
		            if (name.trim().equals("")) {
		            	nameErrorView.setVisibility(View.VISIBLE);
		            	nameInput.setText(user.name);
		            }
		            else
		            {
		            	nameErrorView.setVisibility(View.GONE);
			           
		            	// Validar datos
		            	if (user.name != null && user.name.equals(name)) {
			                // Almacenar en local
			                user.name = name;
			            } else {
			                // Almacenar en local
			                user.name = name;
			                profileChanged = true;
			            }
		            }
		            
		        }
			}
			
			/**
			 * Unlike saveName, this accepts empty text and expects user to be set. The flag is
			 * raised when the stored status was null or differs from the input.
			 */
			public final void saveState() {
				// Guardar el estado
		        String state = stateInput.getText().toString();
		
				// Almacenar en local
		        if (user.status != null && user.status.equals(state)) {
		                user.status = state;
		            } else {
		                // Almacenar en local
		                user.status = state;
		                profileChanged = true;
		            }
			}
	 }
		
		@Override
		public final void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.perfil);
	
			// Barra de herramientas superior
	        ActionBar actionBar = getSupportActionBar();
	        if (actionBar != null) {
	            actionBar.show();
	
	            // Botón atras/home
	            actionBar.setDisplayHomeAsUpEnabled(true);
	
	            // Título
	            actionBar.setTitle(R.string.title_activity_perfil);
	        }
	        
	        // Uses the static drawer of Contactos, so that activity's drawerLayout must already
	        // exist when this screen opens.
	        if(Contactos.drawerLayout.isDrawerOpen(androidx.core.view.GravityCompat.START))
	     	   Contactos.drawerLayout.closeDrawers();
	        
	     // Seguimiento
	        tracker = new AnalyticsTracker(this);
					
			try {
				// Usuario actual
				this.user = ((SessionManager) ServiceLocator.session()).currentUser();
	
				ProfileViews views = getProfileViews();
				
				// Avatar
				if(Perfil.this.user.photo != null && !Perfil.this.user.photo.equals("")){
					Bitmap photo = ((ImageUtils) AppConfig.imageUtils()).decodeBase64(this.user.photo);
					photo = ImageUtils.applyCircularMask(photo);
					views.photo.setImageBitmap(photo);
				}
				
				// Usuario
				views.usernameView.setText(user.username);
				
				// Teléfono
				if(user.phone != null && !user.phone.equals("")){
					views.phoneView.setText(user.phone);
				}
		
				// Nombre real
				views.nameInput.setText(user.name);
		
				// Estado
				if(user.status != null){
					// A status of "" or a single space counts as unset and shows the hint instead.
					if (!user.status.equalsIgnoreCase("") && !user.status.equalsIgnoreCase(" ")){
						views.stateInput.setText(user.status);
					}else{
						views.stateInput.setHint(R.string.hintIndicaEstado);
					}
					if (!user.status.equalsIgnoreCase("")&& !user.status.equalsIgnoreCase(" ")){
					}			
				}
				        
		        // Focus listener for inputs
		        FocusChangeListener focusListener = new FocusChangeListener();
		        views.nameInput.setOnFocusChangeListener(focusListener);
		        views.nameInput.setOnClickListener(new AdminPickerListener(this, 5));
		        views.stateInput.setOnFocusChangeListener(focusListener);
		        views.stateInput.setOnClickListener(new ActivityClickListener(this,9));
		        
		
		        // Menú contextual
		        registerForContextMenu(views.photo);
		        
		        PerfilMenuClickListener clickListener = new PerfilMenuClickListener(this);
		        views.photo.setOnClickListener(clickListener);
		        views.changePhotoLabel.setOnClickListener(clickListener);      	
		        views.countryButton.setOnClickListener(new PerfilEditarPaisClickListener(this));	       
		        views.deleteAccountButton.setOnClickListener(new ActionClickListener(this,14));	       
		        views.changePasswordButton.setOnClickListener(new PerfilCambiarPwdClickListener(this));
		        views.logoutButton.setOnClickListener(new PerfilLogoutClickListener(this));
			} catch (Exception e) {
				((ErrorLogger) ServiceLocator.logger()).log(e);
			}
		}
		
		@Override
		public final boolean onOptionsItemSelected(MenuItem item) {
	        // The superclass's return value is ignored; every item is reported as handled, and
	        // only home closes the screen.
	        super.onOptionsItemSelected(item);
	        int id = item.getItemId();
	        switch (id) {
	            case android.R.id.home:
					Perfil.this.finish();
					break;
	        }
	        return true;
	    }
		
		public final class FocusChangeListener implements View.OnFocusChangeListener {
	        @Override
	        public final void onFocusChange(View v, boolean hasfocus) {
	            // Listener que controla la pérdida de foco para guardar los campos
	        	if(hasfocus) return;
				
				ProfileViews views = getProfileViews();
				
				switch(v.getId()) {
					case R.id.perfilNombre:
						// Guardar el nombre
						views.saveName();
						break;
					case R.id.perfilEstado:
						// Guardar el estado
						views.saveState();
						break;

				}
				
	        }

	    }

		@Override
		public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {		
			// Item ids 1 and 2 are the values handled in onContextItemSelected.
			menu.add(0, 1, 0, R.string.perfilMenuElegirFoto);
	        menu.add(0, 2, 0, R.string.perfilMenuQuitarFoto);
	    }
		
		@Override
		public final boolean onContextItemSelected(MenuItem item) {
	        switch(item.getItemId()) {
	        case 1:
				// Fixed aspect ratio, rectangular crop, lossless PNG at quality 100 and no
				// rotation.
				CropOptions options = new CropOptions();
		        options.fixAspectRatio = true;
		        options.cropShape = CropImageView.CropShape.RECTANGLE;
		        options.outputCompressFormat = Bitmap.CompressFormat.PNG;
		        options.outputCompressQuality = 100;
		        options.rotationDegrees = 0;
		        options.validate();
		        options.validate();
	        	
	   		 //Setup CropImage activity intent
	             Intent intent = new Intent();
	             intent.setClass(this, CropImageActivity.class);
	             Bundle bundle = new Bundle();
	             bundle.putParcelable("CROP_IMAGE_EXTRA_SOURCE", null);
	             bundle.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", options);
	             intent.putExtra("CROP_IMAGE_EXTRA_BUNDLE", bundle);
	             // 203 is the request code that onActivityResult checks to recognise the cropper's
	             // result.
	             startActivityForResult(intent, 203);
	            return true;
	        case 2:
	        	ProfileViews views = getProfileViews();
	        	
	        	// Shows the bundled placeholder image; the removal reaches the server only through
	        	// the profile update in onStop.
	        	views.photo.setImageDrawable(ApplicationService.loadDrawable(R.drawable.foto));
	        	// Remover del servidor
	        	
	            if (user.photo != null) {
	                // Marked changed only if there was a photo to remove, so choosing remove twice
	                // leads to one update.
	                profileChanged = true;
	            }
	            user.photo = null;
	            return true;
        	}
	        return true;
	    }
		
		@Override
		public final void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			// Other requests or a cancelled crop leave the profile untouched.
			if (requestCode == 203 && resultCode == RESULT_OK) {
				Uri imageUri = null;
				String filePath = null;
				CropImageView.CropResult result = CropUtils.getActivityResult(data);
				if(result !=null){
					imageUri = result.getUriContent();
				}
				if(imageUri.toString().contains("file:///"))
				{

					filePath = imageUri.toString().replace("file:///", "");
				}
				else{
					result = CropUtils.getActivityResult(data);
					if(result != null){
						Uri croppedUri = result.getUriContent();
						if(croppedUri!=null){

							filePath = UriUtils.getPath(this, croppedUri);
						}
					}
				}
				(new UploadPictureTask(filePath)).execute();
				Bitmap photo;
				// When the result carries a bitmap in "data", it is written to a temporary PNG so
				// scaleAndRotate can read it, and that file is deleted afterwards. Otherwise a
				// downsampled bitmap is decoded from the crop URI.
				if (data.hasExtra("data")) {
					String imagePath = ((ImageStore) AppConfig.imageStore()).saveSectorPng(
							(Bitmap) data.getExtras().get("data"), "temporal_uri");
					photo = ((ImageUtils) AppConfig.imageUtils()).scaleAndRotate(imagePath, (Bitmap) data.getExtras().get("data"));
					new File(imagePath).delete();
				}
				else{
					photo = ((ImageUtils) AppConfig.imageUtils()).decodeUriSampled(this, imageUri);
				}
				
				// Only the preview is masked; the unmasked bitmap is what gets encoded and stored.
				Bitmap roundPhoto = ImageUtils.applyCircularMask(photo);
				Perfil.this.getProfileViews().photo.setImageBitmap(roundPhoto);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				photo.compress(Bitmap.CompressFormat.PNG, 100, baos);
				byte[] byteArrayImage = baos.toByteArray();
				String photoStr = Base64.encodeToString(byteArrayImage,
						Base64.DEFAULT);
				// Comparing the new Base64 text with the stored one raises the flag only for a
				// different image.
				if (user.photo == null || !user.photo.equals(photoStr)) {
					// Si ha ocurrido un cambio en la imagen
	                profileChanged = true;
	            }
				user.photo = photoStr;
			}
		}
			
		
		/**
		 * Static, so it holds no reference to the activity. It sends the file at picturePath with
		 * the SetPicture request and logs a nonzero server error or any exception.
		 */
		public static final class UploadPictureTask extends AsyncTask<Void, Void, Void> {
			public String picturePath;
			public UploadPictureTask(String picturePath) {			
				this.picturePath=picturePath;
			}
			
			@Override
			protected Void doInBackground(Void... arg0) {
				ServerClient client = (ServerClient) AppContainer.dataSource();
				try{
					JSONObject response = client.request("c=Perfil&a=SetPicture", null, picturePath);
					if (response.getInt("error") != 0) {
						throw new ApiException("Enviando foto: " + response.getInt("error"));
					}
				}
				catch(Exception e){
					((ErrorLogger) ServiceLocator.logger()).log(e);
				}

				return null;
			}
		}	
				
		@Override
		public final void onStop() {
			super.onStop();
			
			ProfileViews views = Perfil.this.getProfileViews();
						
			// Saving again here captures edits whose field never lost focus before the screen
			// stopped.
			views.saveName();
			views.saveState();
			
			if(profileChanged){
				// Cleared first, so a later onStop without new edits does not resend the profile.
				profileChanged = false;
				((SessionManager) ServiceLocator.session()).restartSession();
				((ServerClient) AppContainer.dataSource()).updateProfileAsync();
			}
			
		}
}
