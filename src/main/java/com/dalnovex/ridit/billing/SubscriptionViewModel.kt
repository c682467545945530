/*
 * Drives the plans screen. Construction starts from Loading and collects the repository's plans
 * flow, turning an emitted list into Success and a thrown error into Error. Callers observe
 * uiState and may call maybeFetchSubscriptionPlan to retry.
 */
package com.dalnovex.ridit.billing

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class SubscriptionViewModel(private val subscriptionRepository: SubscriptionBillingRepository) : ViewModel() {

    private val _uiState = MutableStateFlow<SubscriptionPlanUiState>(SubscriptionPlanUiState.Loading(true))
    val uiState: StateFlow<SubscriptionPlanUiState> = _uiState

    init {
        fetchSubscriptionPlan()
    }

    private fun fetchSubscriptionPlan() {
        viewModelScope.launch {
            // catch only sees failures from the upstream flow, and each emitted list replaces
            // whatever state is current with Success.
            subscriptionRepository.subscriptionPlans
                .catch { exception ->
                    notifyError(exception)
                }.collect { subscriptionPlans ->
                    _uiState.value = SubscriptionPlanUiState.Success(subscriptionPlans)
                }
        }
    }

    /**
     * Refetches when the last load failed, is still Loading, or succeeded with an empty list; a
     * non-empty Success is kept as is.
     */
    open fun maybeFetchSubscriptionPlan() {
        if (_uiState.value is SubscriptionPlanUiState.Success) {
            val stateValue = (_uiState.value as SubscriptionPlanUiState.Success).subscriptionPlans
            if (stateValue.isNullOrEmpty()) {
                _uiState.value = SubscriptionPlanUiState.Loading(true)
                fetchSubscriptionPlan()
            }
        } else {
            fetchSubscriptionPlan()
        }
    }

    internal fun notifyError(exception: Throwable) {
        _uiState.value = SubscriptionPlanUiState.Error(exception)
    }

}
