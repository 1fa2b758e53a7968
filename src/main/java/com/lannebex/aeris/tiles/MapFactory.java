/*
 * A lazily created singleton that also acts as a ViewModelProvider.Factory and a KeyDigester.
 * getInstance synchronizes on the class, so concurrent callers share one instance. create returns
 * a new ViewModelImpl whatever class is asked for, and update does nothing.
 */
package com.lannebex.aeris.tiles;

import android.animation.ValueAnimator;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import digest.KeyDigester;

import viewmodels.ViewModelImpl;

import java.security.MessageDigest;

public final class MapFactory implements KeyDigester, ViewModelProvider.Factory {

    public static MapFactory instance;

    public MapFactory(int[] values, ValueAnimator animator) {
    }

    public MapFactory() {
    }

    public static MapFactory getInstance() {
        synchronized (MapFactory.class) {
            if (instance == null) {
                instance = new MapFactory();
            }
            return instance;
        }
    }

    @Override
    public void update(byte[] bytes, Object o, MessageDigest object) {

    }

    @Override
    public ViewModel create(Class key) {
        ViewModel viewModel = new ViewModelImpl();
        return viewModel;
    }

}
