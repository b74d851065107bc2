package com.lorvabex.testing;

import android.content.Intent;
import android.os.Parcel;

/**
 * Intents as a device hands them between screens: through a Parcel. Robolectric passes the extras'
 * objects themselves, so a screen would change the dishes its caller still shows.
 */
public final class Parcels {
    private Parcels() {
    }

    public static Intent copy(Intent intent) {
        Parcel p = Parcel.obtain();
        try {
            intent.writeToParcel(p, 0);
            p.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(p);
        } finally {
            p.recycle();
        }
    }
}
