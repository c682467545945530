/*
 * Creates SubscriptionViewModel for ViewModelProvider, injecting its repository from the
 * application component on each create call; any other class throws IllegalArgumentException.
 */
package com.dalnovex.ridit.billing

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dalnovex.ridit.injection.Injector
import javax.inject.Inject

class SubscriptionViewModelFactory : ViewModelProvider.Factory {

    @Inject
    lateinit var subscriptionRepository: SubscriptionBillingRepository

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Must run before the lateinit repository is read, which would otherwise throw.
        Injector.applicationComponent.inject(this)
        @Suppress("UNCHECKED_CAST")
        return when {
            // Also true when modelClass is a supertype such as ViewModel itself.
            modelClass.isAssignableFrom(SubscriptionViewModel::class.java) -> {
                SubscriptionViewModel(subscriptionRepository) as T
            }
            else -> throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
