/*
 * A Job subtype with no added members, returned by attachChild.
 */
package app.core

import kotlinx.coroutines.Job

interface ChildJob : Job {
}
