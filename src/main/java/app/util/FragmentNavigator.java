package app.util;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.IdRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * Puts fragments into their containers, and opens the system image picker.
 */
public class FragmentNavigator {

    /**
     * Replaces what containerId shows with fragment under tag. With addToBackStack set, back
     * returns to what was shown before.
     */
    public static void showFragment(Fragment fragment, boolean addToBackStack, String tag,
                                    FragmentManager fragmentManager, @IdRes int containerId) {
        FragmentTransaction transaction = fragmentManager.beginTransaction()
                .replace(containerId, fragment, tag);
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Lets the user pick an image; the result comes back to the activity with requestCode.
     */
    public static void openImagePicker(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(Intent.createChooser(intent, null), requestCode);
    }
}
