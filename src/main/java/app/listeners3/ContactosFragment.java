/*
 * Fragment that inflates its contacts layout and wires the btnTEST2 button to show a short toast.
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

public class ContactosFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself; attaching it here as well would make that step fail.
        View v = inflater.inflate(R.layout.fragment_contactos, container, false);

        Button btnTest2 = v.findViewById(R.id.btnTEST2);
        btnTest2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(getActivity(), "TESTING BUTTON CLICK 2", Toast.LENGTH_SHORT).show();
            }
        });

        return v;
    }
}
