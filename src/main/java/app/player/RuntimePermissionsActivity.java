package app.player;

import android.Manifest;
import android.content.pm.PackageManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

/**
 * Asks for runtime permissions and reports the answer to the activity.
 */
public abstract class RuntimePermissionsActivity extends AppCompatActivity {
    public int permissionsTextId;

    /**
     * Called when the permissions asked for with this request code are all granted.
     */
    public abstract void onPermissionsGranted(int requestCode);

    /**
     * Returns true when the permissions are granted; else asks for those missing with the
     * request code and returns false. WRITE_SETTINGS is granted on a system screen, not by a
     * runtime request, so it is neither asked for nor counted here.
     */
    public boolean requestAppPermissions(String[] permissions, int stringId, int requestCode) {
        permissionsTextId = stringId;
        ArrayList<String> missing = new ArrayList<String>();
        for (String permission : permissions) {
            if (!Manifest.permission.WRITE_SETTINGS.equals(permission)
                    && ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), requestCode);
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            onPermissionsGranted(requestCode);
        } else {
            Toast.makeText(this, permissionsTextId, Toast.LENGTH_LONG).show();
        }
    }
}
