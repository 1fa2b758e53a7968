/*
 * Declares an empty class with no members and no state.
 */
package com.pelnelio.scm.module.home.model

class ProjectedUsageAll
