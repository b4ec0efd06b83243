package com.QuariMex.pulpiandroid;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.QuariMex.ieduca.R;

import java.util.ArrayList;

import app.listeners3.BaseFilterAdapter;
import app.listeners3.BaseSessionActivity;
import app.listeners3.NewCommentClickListener;
import model.Comment;
import app.model.Coordinates;

/**
 * Clase la cual nos permite visualizar todos los comentarios.
 */
public class ListaComentarios extends BaseSessionActivity {
	public static Coordinates place;
	public ArrayList<Comment> comments;
	public ListView commentsList;
    
	/**
	 * Metodo que nos permite crear la vista.
	 * @param savedInstanceState Estado guardado de la actividad
	 */
	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lista_comentarios);
		
		// The comment list is handed over through a static field on UbicacionActivity, which must
		// be set before this screen opens. Clearing it after taking it stops a later opening from
		// reusing the same list; a recreated screen takes the list its predecessor retained.
		this.comments = savedInstanceState == null ? UbicacionActivity.sharedComentarios
				: (ArrayList<Comment>) getLastCustomNonConfigurationInstance();
		UbicacionActivity.sharedComentarios = null;
		
		this.commentsList = (ListView) findViewById(R.id.lvActivityComentarios);
		CommentAdapter adapter = new CommentAdapter(this, this.comments);
		this.commentsList.setAdapter(adapter);
		
		Button commentButton = (Button)findViewById(R.id.bComentarActivityComentarios);
		commentButton.setOnClickListener(new NewCommentClickListener(this));
	}

	@Override
	public final Object onRetainCustomNonConfigurationInstance() {
		return this.comments;
	}

	/**
	 * Metodo que nos permite cargar las opciones en el menu.
	 * @param menu lista de opciones
	 */
	@Override
	public final boolean onCreateOptionsMenu(final Menu menu) {
		// No items are added. Returning true still tells the platform the menu should be
		// displayed.
		return true;
	}
    
	/**
	 * Permite crear el modelo de los datos de los comentarios
	 */
	public final class CommentAdapter extends BaseFilterAdapter {
		public CommentAdapter(
			final Context context, 
			final ArrayList objects) {
			super(context, 0, objects);
		}
		
		@Override
		public final int getLayoutId() {
			return R.layout.elemento_lista_comentarios;
		}
		
		/**
		 * Permite establecer el nombre y la imagen del autor y el comentario.
		 * @param holder Vistas del elemento
		 * @param currentObj Comentario a mostrar
		 */
		@Override
		public final void bind(final Object holder, Object currentObj) {
			final Comment comment = (Comment)currentObj;
			CommentViewHolder currentHolder = (CommentViewHolder)holder;
			
			ImageView ivImage = currentHolder.authorImage;
			ImageView ivComment = currentHolder.commentImage;
			
			currentHolder.authorName.setText(comment.authorName);
			
			currentHolder.commentText.setText(comment.text);
			
			// The author image is requested on every bind and is delivered into this row's
			// ImageView.
			comment.loadAuthorImage(
                    new CommentImageCallback(
                            this, ivImage));
			
			// An imageId of 0 means the comment has no picture, so GONE removes its space.
			// Otherwise INVISIBLE keeps the space reserved while the image is loaded.
			if (comment.imageId == 0) {
				ivComment.setVisibility(View.GONE);
			}
			else {
				ivComment.setVisibility(View.INVISIBLE);
			}
			
			comment.loadCommentImage(
                    new CommentImageCallback(this,ivComment));
		}
		
		@Override
		public final boolean matches(Object currentObj, final String query) {
			Comment comment = (Comment)currentObj;
			return true;
		}
		
		@Override
		public final Object createViewHolder(final View v) {
			// Views are looked up once per row view and kept in the holder, so later binds skip
			// findViewById.
			CommentViewHolder holder = new CommentViewHolder();
			
			holder.authorImage = (ImageView) v.findViewById(
                    R.id.ivImagenAutor);
			holder.commentImage = (ImageView) v.findViewById(
                    R.id.ivImagenComentario);
			holder.authorName = (TextView) v.findViewById(
                    R.id.tvNombreCreadorComentario);
			holder.commentText = (TextView) v.findViewById(
                    R.id.tvTextoComentario);
			
			return holder;
		}
		
		/**
		 * Vistas de un elemento de la lista de comentarios.
		 */
		public final class CommentViewHolder {
			public ImageView commentImage;
			public TextView authorName;
			public TextView commentText;
			public ImageView authorImage;
		}
	}
}
