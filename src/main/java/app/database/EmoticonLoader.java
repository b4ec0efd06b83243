/*
 * Builds two lookup maps between emoticon text and asset paths of the form section/number. It
 * scans numbered PNG files under emoticonos and matches each number to an entry of two joined
 * string-array resources. The constructor fixes a default icon size in pixels from the display
 * density. createDrawable later loads one of those PNG paths as a square drawable, either at that
 * default size or at a requested size in dp. The maps are assigned only when a scan finishes
 * without an IOException, so they stay null until then.
 */
package app.database;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.util.TypedValue;

import com.QuariMex.Layers.FisicoLayer.Android.ApplicationService;
import com.QuariMex.ieduca.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.math.NumberUtils;

import app.contracts.EmoticonRepository;
import app.logging.ErrorLogger;
import app.locator.ServiceLocator;

public final class EmoticonLoader implements EmoticonRepository {
    /**
     * Text to path such as "2/5", with textByPath holding the reverse; both stay null until
     * loadEmoticons completes.
     */
    public HashMap<String, String> pathByText;
    public HashMap<String, String> textByPath;
    public SparseArray<ArrayList<String>> emoticonSections;
    public int iconSize = 0;

    public EmoticonLoader() {
        DisplayMetrics displayMetrics = ApplicationService.context.getResources()
                .getDisplayMetrics();
        // Unit 1 is dip, so 25 dp become pixels, for example 50 at density 2.0; createDrawable
        // uses this when width is 0.
        iconSize = (int) TypedValue.applyDimension(1, 25, displayMetrics);
    }

    public final void loadEmoticons() {
        try {
            HashMap pathByText = new HashMap();
            HashMap textByCode = new HashMap();
            HashMap textByPath = new HashMap();
            AssetManager assets = ApplicationService.context.getAssets();
            // The arrays are joined so file number n reads index n-1 across both lists; with 100
            // entries in the first array, 105.png reads the fifth entry of the second.
            String[] emoticonos = ArrayUtils
                    .addAll(ApplicationService.context.getResources()
                                    .getStringArray(R.array.emoticonos),
                            ApplicationService.context.getResources()
                                    .getStringArray(R.array.emoticonos2));
            int section = 1;
            String[] trimPngExtension;
            // Walks emoticonos/1, emoticonos/2, ... until a folder lists no files
            do {
                trimPngExtension = assets.list("emoticonos/" + section);
                for (String arquivo : trimPngExtension) {
                    if (arquivo.endsWith(".png")) {
                        String key = arquivo.replace(".png", "");
                        // Names that are not numbers, numbers outside 1 to the joined length, and
                        // empty entries are all skipped.
                        if (NumberUtils.isNumber(key)) {
                            int i = Integer.parseInt(key);
                            if (i >= 1 && i <= emoticonos.length) {
                                String find = emoticonos[i - 1];
                                if (!find.equals("")) {
                                    // "U+XXXX" codes become Java escapes and are decoded to text
                                    String codigo =
                                            StringEscapeUtils.unescapeJava(find.replace("U+", "\\u"));
                                    textByCode.put(find, codigo);
                                    // Example: emoticonos/3/7.png maps "3/7" to the decoded text;
                                    // if two files decode to the same text, the later section wins
                                    // in pathByText.
                                    textByPath.put(section + "/" + i, codigo);
                                    pathByText.put(codigo, section + "/" + i);
                                }
                            }
                        }
                    }
                }
                section++;
            } while (trimPngExtension.length > 0);

            // The maps are built locally and assigned only here, so readers never see one half
            // filled; after an IOException the fields keep their previous values.
            this.pathByText = pathByText;
            this.textByPath = textByPath;
        } catch (IOException exception) {
            ((ErrorLogger) ServiceLocator.getLogger()).log(exception);
        }
    }

    public final BitmapDrawable createDrawable(int width, String path) {
        // width is in dp, while 0 selects iconSize, which is already in pixels.
        int xDimension = width == 0 ? iconSize : (int) TypedValue.applyDimension(1, width,
                ApplicationService.context.getResources()
                        .getDisplayMetrics());
        try {
            InputStream open = ApplicationService.context.getAssets()
                    .open("emoticonos/" + path + ".png");
            Bitmap image = BitmapFactory.decodeStream(open);
            open.close();

            // decodeStream gives null for data it cannot decode, so that case returns null; a
            // missing asset also returns null, after being logged.
            if (image != null) {
                BitmapDrawable bitmapDrawable =
                        new BitmapDrawable(ApplicationService.context.getResources(), image);
                // Bounds give the drawable its square size; a Drawable's bounds are empty until
                // set.
                bitmapDrawable.setBounds(0, 0, xDimension, xDimension);

                return bitmapDrawable;
            } else {
                return null;
            }
        } catch (IOException e) {
            ((ErrorLogger) ServiceLocator.getLogger()).log(e);
            return null;
        }
    }
}
