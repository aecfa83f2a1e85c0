/*
 * An empty ViewModel that holds no state for the notifications screen.
 */
package com.dalrito.ai_exercise_persion.ui.notifications;

import androidx.lifecycle.ViewModel;

public class NotificationsViewModel extends ViewModel {
}
