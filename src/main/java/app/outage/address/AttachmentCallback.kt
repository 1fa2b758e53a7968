package app.outage.address

import animation.AnimationHolder

/**
 * The choose-address screen's views, handed to its address list so a selected row can be
 * scrolled into view.
 */
class AttachmentCallback(val binding: AnimationHolder)
