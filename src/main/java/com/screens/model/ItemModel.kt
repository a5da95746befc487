/*
 * An empty ViewModel; KoinStartTest expects a new one on every Koin lookup.
 */
package com.screens.model

import androidx.lifecycle.ViewModel

class ItemModel : ViewModel()
