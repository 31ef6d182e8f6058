/*
 * Builds the chat input panel's plugin list for each conversation: image and location plugins
 * always come first, and group chats get extra actions chosen by role and activity state. The
 * constructor captures three click listeners, a manager flag and an activity state.
 * getPluginModules reads them on every request. Nothing here changes them afterwards, so a new
 * role or state needs a new module. The lifecycle overrides only delegate to the default module.
 */
package com.galmetra.android.defaults.ry.module;

import com.galmetra.android.defaults.tam.ui.RongIM.TamActReviewProvider;
import com.galmetra.android.defaults.tam.ui.RongIM.TamDesignProvider;
import com.galmetra.android.defaults.tam.ui.RongIM.TamNoticeProvider;
import com.galmetra.android.defaults.tam.ui.RongIM.TamOnWallProvider;
import com.galmetra.android.defaults.tam.ui.RongIM.TamSignProvider;
import com.galmetra.android.defaults.tam.ui.RongIM.TamVoteProvider;
import com.galmetra.android.defaults.tam.util.TamExtendFuncListener;
import com.galmetra.android.defaults.uc.repository.WelcomeLocalDataSource;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.DefaultLocationPlugin;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.plugin.ImagePlugin;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

public class RyExtensionModule extends DefaultExtensionModule {

	/**
	 * Handed to the only extra plugin that non-managers get in group chats.
	 */
	private TamExtendFuncListener.StudentFunction mStudentFunctionItemClick;

	/**
	 * Shared by the design and on-wall plugins, which managers get whatever the activity state.
	 */
	private TamExtendFuncListener.ManagerNormalFunction mManagerNormalFunctionItemClick;

	/**
	 * Shared by the notice, sign and vote plugins, which are added only while the state is
	 * "IN_PROGRESS".
	 */
	private TamExtendFuncListener.ManagerInProgressFunction mManagerInProgressFunctionItemClick;

	private boolean mIsManager;

	/**
	 * Compared against the literal "IN_PROGRESS"; any other value, null included, leaves out the
	 * in-progress plugins.
	 */
	private String mActivityState;

	public RyExtensionModule(TamExtendFuncListener.StudentFunction studentFunctionItemClick,
							 TamExtendFuncListener.ManagerNormalFunction managerNormalFunctionItemClick,
							 TamExtendFuncListener.ManagerInProgressFunction managerInProgressFunctionItemClick,
							 boolean isManager, String activityState) {
		this.mStudentFunctionItemClick = studentFunctionItemClick;
		this.mManagerNormalFunctionItemClick = managerNormalFunctionItemClick;
		this.mManagerInProgressFunctionItemClick = managerInProgressFunctionItemClick;
		this.mIsManager = isManager;
		this.mActivityState = activityState;
	}

	@Override
	public void onInit(String appKey) {
		super.onInit(appKey);
	}

	@Override
	public void onDisconnect() {
		super.onDisconnect();
	}

	@Override
	public void onConnect(String token) {
		super.onConnect(token);
	}

	@Override
	public void onAttachedToExtension(RongExtension extension) {
		super.onAttachedToExtension(extension);
	}

	@Override
	public void onDetachedFromExtension() {
		super.onDetachedFromExtension();
	}

	@Override
	public void onReceivedMessage(Message message) {
		super.onReceivedMessage(message);
	}

	@Override
	public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
		// A fresh list is built on each call, in the order plugins are added. Example: a manager
		// in a group with state "IN_PROGRESS" and on-wall enabled gets image, location, notice,
		// sign, vote, design and on-wall, seven entries in all. A private chat gets only image and
		// location.
		List<IPluginModule> pluginModuleList = new ArrayList<>();
		IPluginModule imagePlugin = new ImagePlugin();
		pluginModuleList.add(imagePlugin);
		IPluginModule locationPlugin = new DefaultLocationPlugin();
		pluginModuleList.add(locationPlugin);
		if (Conversation.ConversationType.GROUP.equals(conversationType)) {
			if (mIsManager) {
				// Calling equals on the literal keeps a null state from throwing.
				if ("IN_PROGRESS".equals(mActivityState)) {
					TamNoticeProvider noticeProvider = new TamNoticeProvider(mManagerInProgressFunctionItemClick);
					pluginModuleList.add(noticeProvider);
					TamSignProvider signProvider = new TamSignProvider(mManagerInProgressFunctionItemClick);
					pluginModuleList.add(signProvider);
					TamVoteProvider voteProvider = new TamVoteProvider(mManagerInProgressFunctionItemClick);
					pluginModuleList.add(voteProvider);
				}
				TamDesignProvider designProvider = new TamDesignProvider(mManagerNormalFunctionItemClick);
				pluginModuleList.add(designProvider);

				// The if below unboxes this Boolean, so the lookup must return a non-null value.
				Boolean enabledOnWall = WelcomeLocalDataSource.getEnabledOnWall();
				if (enabledOnWall) {
					TamOnWallProvider onWallProvider = new TamOnWallProvider(mManagerNormalFunctionItemClick);
					pluginModuleList.add(onWallProvider);
				}
			} else {
				TamActReviewProvider actReviewProvider = new TamActReviewProvider(mStudentFunctionItemClick);
				pluginModuleList.add(actReviewProvider);
			}
		}
		return pluginModuleList;
	}
}
