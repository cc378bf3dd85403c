/*
 * Creates a MemoryRepository, a SchoolAddressRepository and a HomeEventHub when the ViewModel is
 * built, so they live as long as it does. Its two MutableSharedFlow fields come from identical
 * b_2.b calls with DROP_OLDEST, so they are configured alike.
 */
package com.dorbevo.sigma.valleno.viewmodel;

import app.emoji.SchoolAddressRepository;

import androidx.lifecycle.ViewModel;

import events.HomeEventHub;

import io.sentry.config.b_2;

import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.MutableSharedFlow;

import memory.MemoryRepository;

public final class HomeBizViewModel extends ViewModel {

    public final MutableSharedFlow primaryEvents;

    public final MutableSharedFlow secondaryEvents;

    public final MemoryRepository homeRepository = new MemoryRepository();

    public final SchoolAddressRepository schoolAddressRepository = new SchoolAddressRepository();

    public final HomeEventHub eventHub = new HomeEventHub();

    public HomeBizViewModel() {
        BufferOverflow bufferOverflow = BufferOverflow.DROP_OLDEST;
        this.primaryEvents = (MutableSharedFlow) b_2.b(1, bufferOverflow, 1);
        this.secondaryEvents = (MutableSharedFlow) b_2.b(1, bufferOverflow, 1);
    }
}
