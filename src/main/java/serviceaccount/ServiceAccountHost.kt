package serviceaccount

/**
 * The service accounts screen, as the list's "link account" row knows it (ServiceAccountAdapter
 * hands it to TextViewHolder, whose click opens the link-account form from it).
 */
interface ServiceAccountHost
