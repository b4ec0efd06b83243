package app.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import app.locator.ServiceLocator;
import app.model.UserData;
import app.session.SessionManager;

/**
 * The user's school accounts, one row each, in Cuentas and ElegirUsuarioPanel: the school
 * (entidades), the user name (usuarios) and the password (claves), kept in UserData.centro,
 * usuario and password with several accounts joined by "-_-_-". A row's tap is an
 * ItemClickListener for its position. count is the number of rows last listed.
 */
public final class Opener extends BaseAdapter {
    public static int count;
    public final Activity activity;
    public final ArrayList<String> entidades;
    public final ArrayList<String> usuarios;
    public final ArrayList<String> claves;

    public Opener(Activity activity) {
        this.activity = activity;
        UserData user = ((SessionManager) ServiceLocator.getSessionManager()).currentUser();
        this.entidades = split(user != null ? user.centro : null);
        this.usuarios = split(user != null ? user.usuario : null);
        this.claves = split(user != null ? user.password : null);
        count = this.usuarios.size();
    }

    private static ArrayList<String> split(String joined) {
        if (joined == null || joined.trim().equals("")) {
            return new ArrayList<String>();
        }
        return new ArrayList<String>(Arrays.asList(joined.split("-_-_-")));
    }

    @Override
    public final int getCount() {
        return usuarios.size();
    }

    @Override
    public final Object getItem(int position) {
        return usuarios.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            row = LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        ((TextView) row.findViewById(android.R.id.text1)).setText(position < entidades.size() ? entidades.get(position) : "");
        ((TextView) row.findViewById(android.R.id.text2)).setText(usuarios.get(position));
        row.setOnClickListener(new ItemClickListener(this, position));
        return row;
    }
}
