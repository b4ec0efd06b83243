/*
 * Dialog button handler that closes the PagoRechazado screen whichever button was pressed, without
 * dismissing the dialog itself.
 */
package app.listeners3;

import android.content.DialogInterface;

import com.QuariMex.pulpiandroid.PagoRechazado;

public final class FinishOnClickListener
	implements DialogInterface.OnClickListener
{

	public final PagoRechazado activity;
	
	public FinishOnClickListener(PagoRechazado rechazado)
	{
		activity = rechazado;
	}
	
	@Override
	public final void onClick(DialogInterface di, int which)
	{
		activity.finish();
	}
}
