package screens;

import app.listeners3.BaseSessionActivity;

/**
 * The name some session screens (Cuentas, DetalleIncidencia) give their base class: the same
 * session screen as BaseSessionActivity (pause time, access password, legal conditions).
 */
public abstract class BaseActivity extends BaseSessionActivity {
}
