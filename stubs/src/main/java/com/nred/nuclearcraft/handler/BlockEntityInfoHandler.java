// Stand-in for NuclearCraft's BlockEntityInfoHandler: the registry of processor infos by name.
package com.nred.nuclearcraft.handler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.nred.nuclearcraft.block_entity.processor.info.ProcessorMenuInfoImpl.BasicUpgradableProcessorMenuInfo;
import com.nred.nuclearcraft.block_entity.processor.info.builder.ProcessorMenuInfoBuilderImpl.BasicUpgradableProcessorMenuInfoBuilder;

public final class BlockEntityInfoHandler {
	private static final Map<String, BasicUpgradableProcessorMenuInfo<?, ?, ?>> PROCESSOR_INFOS = new ConcurrentHashMap<>();

	private BlockEntityInfoHandler() {}

	public static void registerProcessorInfo(BasicUpgradableProcessorMenuInfoBuilder<?, ?> builder) {
		BasicUpgradableProcessorMenuInfo<?, ?, ?> info = builder.buildMenuInfo();
		PROCESSOR_INFOS.put(info.name, info);
	}

	public static BasicUpgradableProcessorMenuInfo<?, ?, ?> getProcessorInfo(String name) {
		BasicUpgradableProcessorMenuInfo<?, ?, ?> info = PROCESSOR_INFOS.get(name);
		if (info == null) throw new IllegalStateException("No processor info registered under " + name);
		return info;
	}
}
