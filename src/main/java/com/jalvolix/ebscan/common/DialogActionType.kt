package com.jalvolix.ebscan.common

/**
 * Define type of user interaction with dialog.
 */
enum class DialogActionType {
    /**
     * User selects positive action with dialog.
     */
    Positive,

    /**
     * User selects negative action with dialog.
     */
    Negative
}
