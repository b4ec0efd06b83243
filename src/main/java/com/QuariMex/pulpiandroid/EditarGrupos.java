/*
 * Runs the group edit screen. onCreate reads the static hand-off fields, loads the group, and
 * shows or hides controls according to editable, mode and ownership. Members are kept in
 * groupsById, keyed by contact id, and shown as a checked list: a request code 0 result rebuilds
 * that list, and removeUncheckedMembers drops the rows the user unticked. A new photo goes through
 * cropping (request codes 11, 200 and 203) before it is saved and uploaded, and the context menus
 * either pick a photo or set a mute period. Unless the screen was opened from a chat, finishing or
 * stopping returns the group id as the result code.
 */
package com.QuariMex.pulpiandroid;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.QuariMex.Layers.FisicoLayer.Android.ApplicationService;
import com.QuariMex.ieduca.R;
import com.canhub.cropper.CropImageActivity;
import com.canhub.cropper.CropImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;

import actions.AdminPickerListener;
import app.contracts.ImageCache;
import app.listeners3.DismissDialogClickListener;
import app.listeners3.EditGroupsClickListener;
import app.listeners3.EditarGruposLeaveClickListener;
import app.listeners3.ImageSendResultCallback;
import app.listeners3.OpenContactsClickListener;
import app.config.AppConfig;
import app.container.AppContainer;
import com.canhub.cropper.CropOptions;
import com.canhub.cropper.CropUtils;
import crop.UriUtils;
import app.locator.ServiceLocator;
import model.Contact;
import app.model.UserData;
import app.registry.AppRegistry;
import app.callbacks.DateCallback;
import app.ui.ImageUtils;
import app.ui.MemberAdapter;

public class EditarGrupos extends Activity {
	
	/**
	 * Changes the group admin in the data source, passing the given leave flag, and then refetches
	 * details for the static selectedGroup, both off the main thread; the string parameters are
	 * never read.
	 */
	public static final class LeaveGroupTask extends AsyncTask<String, Void, Void> {

		public int groupId;
		public int newAdminId;
		public int leave;

		public LeaveGroupTask(int groupId, int newAdminId, int leave) {
			super();
			this.groupId = groupId;
			this.newAdminId = newAdminId;
			this.leave = leave;
		}
		
		@Override
		public final Void doInBackground(String... params) {
			AppContainer.getDataSource().changeGroupAdmin(groupId, newAdminId, leave);
			
			ServiceLocator.getConnectionManager().fetchContactDetails(selectedGroup, null);
			return null;
		}
	}

	/**
	 * Filled lazily by getViewHolder, so each view is looked up only once per activity.
	 */
	public final class GroupViews {
		public ListView memberList;
		public Button saveButton;
		public Button leaveButton;
		public Button muteButton;
		public ImageView groupPhoto;
		public Button addContactsButton;
		public Button sendMessageButton;
		public EditText groupNameField;
		public EditText messageField;
		public Button changeAdminButton;
	}

	/**
	 * Static values a caller sets before starting this activity; onCreate copies them into
	 * instance fields and then clears pendingGroups, so the next launch starts with an empty map
	 * unless the caller sets it again.
	 */
	public static SparseArray<Contact> pendingGroups;
	public static boolean pendingEditable;
	public static int pendingMode;
    /**
     * Static so that LeaveGroupTask can read it; onCreate looks the group up by this contact's id.
     */
    public static Contact selectedGroup;
	public GroupViews views;
	/**
	 * The working member set, keyed by contact id: toNameList adds to it, removeUncheckedMembers
	 * removes from it, and request code 0 results rebuild the member list from its values.
	 */
	public SparseArray<Contact> groupsById = null;
	/**
	 * A value of 1 hides the photo and the mute button and relabels the leave button as delete.
	 */
	public int mode = 0;
	public boolean editable = false;
	public boolean openedFromChat = false;
    public MemberAdapter memAdapter;
    public ListView listMembers;
    public Contact group = null;
    public ArrayList<Contact> members = null;
    /**
     * Members other than the signed-in user; whether this list is empty decides if the change
     * admin button is shown.
     */
    public ArrayList<Contact> otrosMiembros = null;

    /**
     * Views are resolved on the first call only. That same call hides the round photo view and
     * shows the square one, so every later photo update draws on the square view.
     */
    public final GroupViews getViewHolder() {
    	if (views == null) {
    		views = new GroupViews();
    		
    		views.groupNameField = (EditText)findViewById(R.id.nombreGrupoDifusion);
    		views.messageField = (EditText)findViewById(R.id.etMensajeDifusion);
    		views.addContactsButton = (Button)findViewById(R.id.botonAñadirContactosGruposDifusion);
    		views.memberList = (ListView)findViewById(R.id.listaContactosGrupos);
    		views.saveButton = (Button)findViewById(R.id.botonGuardarCambiosGrupoDifusion);
    		views.sendMessageButton = (Button)findViewById(R.id.botonEnviarMensajeDifusion);
    		views.groupPhoto = (ImageView)findViewById(R.id.fotoGrupo);
    		ImageView fotoRedonda = (ImageView)findViewById(R.id.fotoGrupoRedonda);
			ImageView foto = (ImageView)findViewById(R.id.fotoGrupo);
			fotoRedonda.setVisibility(View.GONE);
			foto.setVisibility(View.VISIBLE);
    		views.leaveButton = (Button)findViewById(R.id.botonSalirGrupo);
    		views.muteButton = (Button)findViewById(R.id.botonSilenciar);
    		views.changeAdminButton = (Button)findViewById(R.id.cambiarAdmin);
    	}
    	
    	return views;
    }

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.editar_grupos);
		setTitle(R.string.textoGrupoDifusion);
		
		editable = pendingEditable;
		
		// The group is the first match fetched for the selected group's id, or null if nothing is
		// returned; with no selected group it stays null here and is replaced by a blank Contact
		// further down.
		if (selectedGroup != null) {
			ArrayList<Contact> grupos = ServiceLocator.getConnectionManager().getGroups(selectedGroup.id);
			group = (grupos.size()==0?null:grupos.get(0));
		} else
			group = selectedGroup;
		
    	mode = pendingMode;

    	groupsById = (pendingGroups==null?new SparseArray<Contact>():pendingGroups);
    	pendingGroups = null;

    	if (getIntent().hasExtra("chat"))
    		openedFromChat = true;
    	
    	// When the screen comes from a chat, the group's details are fetched again.
    	if (openedFromChat) {
    		ServiceLocator.getConnectionManager().fetchContactDetails(group, null);
    	}
    	
    	if (editable) {
    		if (group == null)
    			group = new Contact();
			// Besides building the name list, this call fills groupsById with the current members.
			ArrayList<String> nombres = toNameList(group.members);
	    	fillMemberList(nombres);
	    	
	    	getViewHolder().groupNameField.setText(group.name);
	    	members = group.members;
	    	
			// Non-owners see the name as read-only and get no save button and no add contacts
			// button; INVISIBLE keeps the add button's space in the layout.
			if (!group.owner) {
				getViewHolder().groupNameField.setFocusable(false);
				getViewHolder().groupNameField.setEnabled(false);
	        	getViewHolder().saveButton.setVisibility(View.GONE);
	        	getViewHolder().addContactsButton.setVisibility(View.INVISIBLE);
			}
    	} else {
    		// A read-only screen offers neither leave nor save.
    		getViewHolder().leaveButton.setVisibility(View.GONE);
    		getViewHolder().saveButton.setVisibility(View.GONE);
    	}
    	
    	// Covers the read-only path when no group was found, so the later reads of group fields
    	// have an object to work on.
    	if (group == null)
    		group = new Contact();
		if (mode == 1) {
			getViewHolder().groupPhoto.setVisibility(View.GONE);
    		getViewHolder().muteButton.setVisibility(View.GONE);
    		getViewHolder().leaveButton.setText(R.string.textoBorrarGrupo);
		}
		getViewHolder().sendMessageButton.setVisibility(View.GONE);
		getViewHolder().messageField.setVisibility(View.GONE);
			
   		// If the stored path points to a file that no longer exists, contact hashes are cleared
   		// and the contact store is asked to refresh photos, and no image is shown; a null or empty
   		// path shows the default group picture.
   		if (group.photoPath != null && !group.photoPath.equals("")) {
   			File archivo = new File(group.photoPath);
   			    
   			if (!archivo.exists()) {
   				ServiceLocator.getConnectionManager().clearContactHashes();
   				AppRegistry.getContactStore().refreshPhotos(this);
   			} else
   				ImageUtils.showProcessedImage(group.photoPath, getViewHolder().groupPhoto);
   		} else
   			getViewHolder().groupPhoto.setImageDrawable(ApplicationService.loadDrawable(R.drawable.foto_grupo));
		
    	getViewHolder().addContactsButton.setOnClickListener(new OpenContactsClickListener(this));
        getViewHolder().saveButton.setOnClickListener(new GuardarGrupoClickListener(this));
        getViewHolder().leaveButton.setOnClickListener(new EditarGruposLeaveClickListener(this));
    	
		// The mute label reflects the stored silence date only on the editable path.
		if (editable) {
			if (mode != 1)
				getViewHolder().muteButton.setVisibility(View.VISIBLE);
			showSilenceUntil(ServiceLocator.getConnectionManager().getSilenceUntil(group.id));
		}

		// Both the mute button and the photo get context menus; onCreateContextMenu decides which
		// items to add by comparing the view.
		registerForContextMenu(getViewHolder().muteButton);
		getViewHolder().muteButton.setOnClickListener(new GruposPrimaryMenuClickListener(this));
		registerForContextMenu(getViewHolder().groupPhoto);
		getViewHolder().groupPhoto.setOnClickListener(new GruposSecondaryMenuClickListener(this));
		
		// Exceptions from reading the profile or the member lists are caught and printed, so
		// onCreate still completes if this block fails.
		try {
			UserData user = AppRegistry.getProfileStore().getProfile();
			otrosMiembros = new ArrayList<Contact>();
			for (int i=0; i<group.members.size(); i++) {
				Contact miembro = group.members.get(i);
				if (miembro.id != user.id)
					otrosMiembros.add(miembro);
			}
			// Example: an owner who is the group's only member has no other members, so the button
			// stays hidden.
			if (group.owner && otrosMiembros.size()>0 && members.size()>0)
				getViewHolder().changeAdminButton.setVisibility(View.VISIBLE);
			else
				getViewHolder().changeAdminButton.setVisibility(View.GONE);
	    	getViewHolder().changeAdminButton.setOnClickListener(new AdminPickerListener(this, 2));
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the names in list order and, as a side effect, puts each contact into groupsById
	 * under its id, so for a duplicate id the last contact wins; a null list gives an empty
	 * result.
	 */
	public final ArrayList<String> toNameList(ArrayList<Contact> contactos) {
		ArrayList<String> nombres = new ArrayList<String>();
		
		if (contactos != null) {
			for (int i=0; i<contactos.size(); i++) {
	    		nombres.add(contactos.get(i).name);
	    		groupsById.put(contactos.get(i).id, contactos.get(i));
			}
		}
		return nombres;
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
		Bitmap foto;
		
		switch (requestCode) {
		// groupsById holds the chosen members. Both members and the shown names are rebuilt from
		// it in ascending id order, so row i of the list matches members.get(i), which
		// removeUncheckedMembers relies on.
		case 0:
		    if (resultCode == RESULT_OK) {
		        getViewHolder().saveButton.setVisibility(View.VISIBLE);
		    	
		    	ArrayList<Contact> miembros = new ArrayList<Contact>();
		    	
		    	for (int i=0; i<groupsById.size(); i++)
		        	miembros.add((Contact)groupsById.valueAt(i));
		    	
		    	members = miembros;
		    	
		    	ArrayList<String> nombres = new ArrayList<String>();
		    	
		    	for (int i=0; i<groupsById.size(); i++)
		    		nombres.add((groupsById.valueAt(i)).name);
		        
		    	fillMemberList(nombres);
		    }	
			break;
		case 11: // Load image
			if (resultCode == RESULT_OK) {
				Uri imageUri = intent.getData();
		        // Without a data URI, the bitmap extra is saved as a temporary PNG and its path
		        // becomes the crop source.
		        if (imageUri == null)
					startCropImage(Uri.parse(AppConfig.getImageCache().saveSectorPng(
							(Bitmap)intent.getExtras().get("data"),
							"temporal_uri")));
				else
					startCropImage(imageUri);
			}
			break;
		case 200: // Image picked
			if (resultCode == RESULT_OK) {
				// The picked URI is replaced by one parsed from its real file path. If reading it
				// needs storage permission, on API 23 and up the permission is requested under
				// code 201 and no crop starts here.
				Uri imageUri = CropUtils.getImageUriFromIntent(this, intent);
				String realPath = UriUtils.getRealPath(this, imageUri);
				imageUri = Uri.parse(realPath);
				if (CropUtils.requiresPermission(this, imageUri)) {
					if (Build.VERSION.SDK_INT >= 23)
						requestPermissions(new String[] { Manifest.permission.READ_EXTERNAL_STORAGE }, 201);
				} else {
					startCropImage(imageUri);
				}
			}
			break;
		case 203: // Image crop complete
			if (resultCode == RESULT_OK) {
				CropImageView.CropResult cropResult = CropUtils.getCropResult(intent);
				Uri croppedUri = (cropResult==null?null:cropResult.getUriContent());
				String filePath;
				// With no cropped URI, the bitmap extra is used instead: it is saved to a
				// temporary file so scaleAndRotate can read its path, that file is then deleted,
				// and the result is saved as the group photo.
				if (croppedUri == null) {

					ImageCache ai = AppConfig.getImageCache();
					Bitmap imagen = (Bitmap)intent.getExtras().get("data");
					String path = ai.saveSectorPng(imagen, "temporal_uri");
					imagen = (Bitmap)intent.getExtras().get("data");
					Bitmap foto2;
					Bitmap croppedImage = AppConfig.getImageUtils().scaleAndRotate(path, imagen);
					new File(path).delete();
					filePath = AppConfig.getImageCache().saveGroupPhoto(
							croppedImage,
							group.id);
					foto2 = ImageUtils.applyCircularMask(croppedImage);

					// The screen shows a copy with the circular mask applied, while the saved file
					// holds the unmasked image.
					getViewHolder().groupPhoto.setImageBitmap(foto2);

					String prevPath = group.photoPath;

					if (prevPath != null && prevPath.equals(filePath)) {
						// no image change
					}
					group.photoPath = filePath;

					// The photo is uploaded only for a group with a nonzero id; otherwise only the
					// local path is set.
					if (group.photoPath != null && group.id != 0) {
						ServiceLocator.getConnectionManager().updateGroupPhoto(
								group.id, new ImageSendResultCallback(this),
								filePath);
					}
				} else {
					// Same steps starting from the cropped URI: decode a sampled bitmap, save it
					// as the group photo, then show a masked copy.
					foto = AppConfig.getImageUtils().decodeUriSampled(this, croppedUri);
					filePath = AppConfig.getImageCache().saveGroupPhoto(foto, group.id);
					foto = ImageUtils.applyCircularMask(foto);

					getViewHolder().groupPhoto.setImageBitmap(foto);
					
					String prevPath = group.photoPath;

					if (prevPath != null && prevPath.equals(filePath)) {
						// no image change
					}
	
					group.photoPath = filePath;
	
					if (group.photoPath != null && group.id != 0) {
						ServiceLocator.getConnectionManager().updateGroupPhoto(
								group.id, new ImageSendResultCallback(this),
								filePath);
					}
				}
			}
			break;
		}
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	/**
	 * Owners and the read-only screen get checkbox rows, everyone else gets plain rows. Every row
	 * starts checked, so a later removeUncheckedMembers call drops only the rows the user
	 * unticked.
	 */
	public final void fillMemberList(ArrayList<String> nombres) {
    	ArrayAdapter<String> adapter;

    	if (group.owner || !editable)
    		adapter= new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, nombres);
    	else
    		adapter= new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, nombres);
    	
    	getViewHolder().memberList.setAdapter(adapter);
    	getViewHolder().memberList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
    	for (int i=0; i<getViewHolder().memberList.getCount(); i++)
    		getViewHolder().memberList.setItemChecked(i, true);
	}
	
	/**
	 * Checked positions are read as indexes into g.members, so members must be in the same order
	 * as the rows. The contacts to drop are collected first and removed afterwards, so removals
	 * don't shift indexes that are still being read; each dropped contact leaves both members and
	 * groupsById.
	 */
	public static void removeUncheckedMembers(EditarGrupos g) {
		SparseBooleanArray nuevaLista = g.getViewHolder().memberList.getCheckedItemPositions();
		ArrayList<Contact> miembrosAQuitar = new ArrayList<Contact>();
		
		if (nuevaLista != null) {
			for (int i=0; i<nuevaLista.size(); i++) {
				if (!nuevaLista.get(i))
					miembrosAQuitar.add(g.members.get(i));
			}
		}
			
		for (Contact contacto: miembrosAQuitar) {
			g.groupsById.remove(contacto.id);
			g.members.remove(contacto);
		}
	}
	
	/**
	 * Null means no silence. A date after a fixed far-future cut-off is shown as indefinite, and
	 * any other date is shown as the until text followed by the date and time in the locale's
	 * formats.
	 */
	public final void showSilenceUntil(Date silenceUntil) {
		Date infinite = new GregorianCalendar(2190,1,1).getTime();
		
		if (silenceUntil == null) {
			getViewHolder().muteButton.setText(getResources().getString(R.string.textoSilencioDesactivado));
		} else {
			java.text.DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(this);
			java.text.DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(this);
			if (silenceUntil.after(infinite))
				getViewHolder().muteButton.setText(getResources().getString(R.string.textoSilencioIndefinido));
			else
				getViewHolder().muteButton.setText(getResources().getString(R.string.textoSilencioHasta) + " " + dateFormat.format(silenceUntil) + " " + timeFormat.format(silenceUntil));
		}
	}
	
	@Override
	public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
	    if(view == getViewHolder().groupPhoto) {
	       menu.add(0, 11, 0, R.string.perfilMenuElegirFoto);
	       menu.add(0, 12, 0, R.string.perfilMenuQuitarFoto);
	    }
	    if (view == getViewHolder().muteButton) {
	       menu.add(0, 20, 0, R.string.textoSilencioDesactivado);
	       menu.add(0, 21, 0, R.string.textoSilencio1Hora);
	       menu.add(0, 22, 0, R.string.textoSilencio8Horas);
	       menu.add(0, 23, 0, R.string.textoSilencioIndefinido);
	    }
	}
	
	@Override
	public final boolean onContextItemSelected(MenuItem item) {
		String path;
	
	    switch (item.getItemId()) {
	    // Opens the crop activity with no source URI; its result comes back under request code
	    // 203.
	    case 11:
			CropOptions options = new CropOptions();
			options.fixAspectRatio = true;
			options.cropShape = CropImageView.CropShape.RECTANGLE;
			options.outputCompressFormat = Bitmap.CompressFormat.PNG;
			options.outputCompressQuality = 100;
			options.rotationDegrees = 0;
			options.validate();
			options.validate();
			Intent customCropIntent = new Intent();
			customCropIntent.setClass(this, CropImageActivity.class);
			Bundle customCropBundle = new Bundle();
			customCropBundle.putParcelable("CROP_IMAGE_EXTRA_SOURCE", null);
			customCropBundle.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", options);
			customCropIntent.putExtra("CROP_IMAGE_EXTRA_BUNDLE", customCropBundle);
			startActivityForResult(customCropIntent, 203);
	        return true;
	    // Restores the default picture and clears the group's photo path locally; this branch
	    // sends nothing to the server.
	    case 12:
	    	getViewHolder().groupPhoto.setImageDrawable(ApplicationService.loadDrawable(R.drawable.foto_grupo));

            path = group.photoPath;
            group.photoPath = null;
          
	        return true;
		case 20: // Turn mute off
			muteGroup(0);
			return true;
		case 21: // Mute group 1 hour
			muteGroup(1);
			return true;
		case 22: // Mute group 8 hours
			muteGroup(2);
			return true;
		case 23: // Mute group indefinitely
			muteGroup(3);
			return true;
	    default:
	        return true;
	    }
	}

	/**
	 * Passes the mute type from the menu (0 off, 1 one hour, 2 eight hours, 3 indefinite) to the
	 * connection manager. On success the returned Date updates the button label, and on error a
	 * long toast is shown.
	 */
	public final void muteGroup(int tipoSilencio) {
		ServiceLocator.getConnectionManager().muteGroup(group.id, new DateCallback() {
			@Override
			public void onSuccess(Object result) {
				showSilenceUntil((Date) result);
			}

			@Override
			public void onError(Exception error) {
        		Toast.makeText(getBaseContext(), R.string.textoErrorSilenciar, Toast.LENGTH_LONG).show();
			}
		}, tipoSilencio);		
	}

	/**
	 * Crops with a fixed aspect ratio, a rectangle shape, PNG output at quality 100 and no
	 * rotation; the source URI goes in the bundle and the result returns under 203.
	 */
	public final void startCropImage(Uri uri) {
        CropOptions options = new CropOptions();
        options.fixAspectRatio = true;
        options.cropShape = CropImageView.CropShape.RECTANGLE;
        options.outputCompressFormat = Bitmap.CompressFormat.PNG;
        options.outputCompressQuality = 100;
        options.rotationDegrees = 0;
        options.validate();
		options.validate();
		Intent intent = new Intent();
		intent.setClass(this, CropImageActivity.class);
		Bundle bundle = new Bundle();
		bundle.putParcelable("CROP_IMAGE_EXTRA_SOURCE", uri);
		bundle.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", options);
		intent.putExtra("CROP_IMAGE_EXTRA_BUNDLE", bundle);
		startActivityForResult(intent, 203);
    }

	/**
	 * The group id is used as the result code, so the caller learns which group was edited; when
	 * the screen was opened from a chat, no result is set.
	 */
	@Override
	public void finish() {
		if (!openedFromChat)
			setResult(group.id);
		super.finish();
	}

	/**
	 * Sets the same result as finish does, under the same chat condition.
	 */
	@Override
	public final void onStop() {
		super.onStop();
		
		if (!openedFromChat)
			setResult(group.id);
	}
	
   /**
    * Builds a custom dialog that lists the members other than the signed-in user. A tap stores the
    * row in memAdapter.selectedIndex and redraws the list, and the accept listener receives that
    * same list, idContacto and the dialog. If reading the profile fails, the list may be partial
    * or empty.
    */
   public final void showChangeAdminDialog(final int idContacto) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.DialogoUserEncontrado);
		
		LayoutInflater inflater = getLayoutInflater();		
				
		View dialog = inflater.inflate(R.layout.dialogo_cambiar_admin, null);
								
		builder.setView(dialog);
		
		ArrayList<Contact> miembros = new ArrayList<Contact>();
		
		try {
			UserData user = AppRegistry.getProfileStore().getProfile();
			for (int i=0; i<group.members.size(); i++) {
				Contact miembro = group.members.get(i);
				if (miembro.id != user.id)
					miembros.add(miembro);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		listMembers = (ListView) dialog.findViewById(R.id.lvIntegrantes);				
		
		memAdapter = new MemberAdapter(this, miembros);
			
		listMembers.setAdapter(memAdapter);
		
		listMembers.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				memAdapter.selectedIndex = position;
				memAdapter.notifyDataSetChanged();				
			}
		});
		
		TextView tvAceptar = (TextView) dialog.findViewById(R.id.tvAceptar);
		TextView tvCancelar = (TextView) dialog.findViewById(R.id.tvCancelar);
				
		builder.setOnCancelListener(null);
		
		final AlertDialog dialogo=builder.create();
					
		tvAceptar.setOnClickListener(new EditGroupsClickListener(this, miembros, idContacto, dialogo));
		tvCancelar.setOnClickListener(new DismissDialogClickListener(dialogo, 0));
		
		// A transparent window background lets the inflated layout's own shape show through.
		if (dialogo.getWindow() != null) dialogo.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
		dialogo.show();
   }
}
