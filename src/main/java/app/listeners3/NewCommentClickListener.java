/*
 * Starts the comment-creation screen for the place currently set on ListaComentarios, passing the
 * place through the static CrearComentario.comentarioPendiente field instead of an intent extra.
 */
package app.listeners3;

import android.content.Intent;
import android.view.View;

import com.QuariMex.pulpiandroid.CrearComentario;
import com.QuariMex.pulpiandroid.ListaComentarios;

public final class NewCommentClickListener implements View.OnClickListener
{
	
	public final ListaComentarios comments;
	
	public NewCommentClickListener(ListaComentarios comentarios)
	{
		comments = comentarios;
	}
	
	@Override
	public final void onClick(View v)
	{
		CrearComentario.comentarioPendiente = ListaComentarios.place;
		Intent i = new Intent(comments, CrearComentario.class);
		comments.startActivity(i);
	}
}
