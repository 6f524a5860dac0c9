package com.dravanex.scale.adapter;

/**
 * The app's own FatAndBmiLevelAdapter, if it set one; null means the default levels.
 */
public class LevelAdapterManager {
    private static final LevelAdapterManager instance = new LevelAdapterManager();

    private FatAndBmiLevelAdapter levelAdapter;

    private LevelAdapterManager() {
    }

    public static LevelAdapterManager getInstance() {
        return instance;
    }

    public FatAndBmiLevelAdapter getLevelAdapter() {
        return levelAdapter;
    }

    public void setLevelAdapter(FatAndBmiLevelAdapter levelAdapter) {
        this.levelAdapter = levelAdapter;
    }
}
