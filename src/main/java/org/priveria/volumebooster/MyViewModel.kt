/*
 * Keeps a purchase flag in private SharedPreferences and mirrors it in LiveData. init loads the
 * stored value, which is false when absent. changeValue saves with apply() in the background and
 * updates the LiveData at once.
 */
package org.priveria.volumebooster

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

class MyViewModel(application: Application) : AndroidViewModel(application) {

    private val sharedPreferences = application.getSharedPreferences("PurchasedPreferences", Context.MODE_PRIVATE)

    private val _isPurchased = MutableLiveData<Boolean>()
    fun isPurchased(): LiveData<Boolean> {
        return _isPurchased
    }
    init {
        _isPurchased.value = sharedPreferences.getBoolean("isPurchased", false)
    }

    fun changeValue(newVal:Boolean) {
        sharedPreferences.edit().putBoolean("isPurchased", newVal).apply()
        _isPurchased.value = newVal
    }
}
