/*
 * Shows a static error screen by inflating fragment_error_layout without attaching it to the
 * container, and has no other behavior or state.
 */
package com.hikvision.cloudConference.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.hikvision.cloudConference.R

class ErrorFragmentTV : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_error_layout, container, false)
    }
}
