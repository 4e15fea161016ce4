/*
 * Contract for classes that return a string resource id through getEmptyText.
 */
package ru.renvara.komissar.screens.base;

import android.support.annotation.StringRes;

public interface EmptyLayout {
    @StringRes int getEmptyText();
}
