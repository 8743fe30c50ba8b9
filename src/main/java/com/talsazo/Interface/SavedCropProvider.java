/*
 * Supplies a file string together with the Brochure it is associated with.
 */
package com.talsazo.Interface;

import com.talsazo.Object.Brochure;

public interface SavedCropProvider {
    public String getFile();
    public Brochure getBrochure();
}
