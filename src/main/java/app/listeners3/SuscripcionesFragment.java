/*
 * Fragment that inflates the subscriptions layout and wires its btnTEST3 button to show a short
 * toast with fixed text.
 */
package app.listeners3;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.QuariMex.ieduca.R;

public class SuscripcionesFragment extends Fragment {
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_suscripciones, container, false);

        // findViewById returns null when the layout has no such id, and the setOnClickListener
        // call below would then throw.
        Button button = (Button) view.findViewById(R.id.btnTEST3);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // getActivity is read at click time, so the toast uses whichever activity hosts
                // the fragment at that moment.
                Toast.makeText(SuscripcionesFragment.this.getActivity(), "TESTING BUTTON CLICK 3", Toast.LENGTH_SHORT).show();
            }
        });

        return view;
    }
}
