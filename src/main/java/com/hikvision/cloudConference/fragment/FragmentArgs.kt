package com.hikvision.cloudConference.fragment

/**
 * The keys are private to the companion, so only this class can read them.
 */
class FragmentArgs {
    companion object{
        // TODO: Rename parameter arguments, choose names that match
        // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
        private const val ARG_PARAM1 = "param1"
        private const val ARG_PARAM2 = "param2"
    }

}
