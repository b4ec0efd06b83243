package g7;

import android.os.IInterface;

/**
 * The renderer's callback for a camera animation, passed with animateCameraWithDuration. The map
 * code passes none.
 */
public interface CancelableCallback extends IInterface {
}
