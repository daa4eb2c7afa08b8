/*
 * Shared constants for preference and extra keys, language codes, date and time patterns,
 * notification ids and order status strings.
 */
package sa.galbetix.orderdriver.utils

const val WEBSITE_URL = "https://shop.example/#/ar"
const val SHARED_PREFERENCE_DEFAULT_NAME = "order_brunch_preference"

const val TIME_FORMAT = "hh:mm a"
const val DATE_FORMAT = "dd/MM/yyyy"
private const val PACKAGE_NAME = "sa.galbetix.orderdriver"
/**
 * Prefixed with the package name so the extra key cannot collide with other apps' keys.
 */
const val EXTRA_STARTED_AFTER_BOOTUP = "$PACKAGE_NAME.started_after_bootup"

const val CONTAIN_NEW_ORDER = "contain_new_order"
const val KEY_LANGUAGE = "key_language"
const val LANGUAGE_ARABIC = "ar"
const val LANGUAGE_ENGLISH = "en"


const val ALERT_INTERVAL = 1000L
const val PUSH_NOTIFICATION_ID = 12345670
const val ALERT_NOTIFICATION_ID = 12345671

/**
 * Status values are compared as exact text, so the spelling and case must match what they are
 * checked against.
 */
const val STATUS_PENDING = "Submitted"
const val STATUS_IN_KITCHEN = "In Kichen"
